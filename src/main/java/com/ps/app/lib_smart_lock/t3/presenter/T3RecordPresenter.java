/*
 * Loads lock records, lock users and home members for the T3 record screen, and forwards each
 * result or error text to the view when one is attached. There are two record paths. getLockRecord
 * sends a key-value query map and gets back a LogsListBean. getLockRecords builds an SDK
 * RecordRequest, receives a ProRecord and copies it into the same LogsListBean shape, so the view
 * handles both paths alike. Lock users arrive as typed BLELockUser objects, while home members
 * arrive as JSON text that is parsed into that same type.
 */
package com.ps.app.lib_smart_lock.t3.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.base.presenter.BaseSmartLockPresenter;
import com.ps.app.lib_smart_lock.t3.bean.LogsListBean;
import com.ps.app.lib_smart_lock.t3.model.T3RecordModel;
import com.ps.app.lib_smart_lock.t3.utils.T3LogsUtils;
import com.ps.app.lib_smart_lock.t3.view.T3RecordView;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.lock.api.bean.ProRecord;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;
import com.calverex.smart.sdk.optimus.lock.bean.ble.RecordRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T3RecordPresenter extends BaseSmartLockPresenter<T3RecordModel, T3RecordView> {

    public T3RecordPresenter(Context context) {
        super(context);
    }

    @Override
    public T3RecordModel initModel() {
        return new T3RecordModel(mContext);
    }

    /**
     * Every key is always present in the map: null text filters are sent as empty strings and null
     * times as 0, so a null startTime and an endTime of 5000 go out as 0 and 5000.
     */
    public void getLockRecord(String logCategories, String userIds, Long startTime, Long endTime, String lastRowKey, int limit, int userType, String memberId) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("devId", CheckDevice.DEVICE_ID);
        dataMap.put("logCategories", logCategories == null ? "" : logCategories);
        dataMap.put("userIds", userIds == null ? "" : userIds);
        dataMap.put("onlyShowMediaRecord", false);
        dataMap.put("startTime", startTime == null ? 0 : startTime);
        dataMap.put("endTime", endTime == null ? 0 : endTime);
        dataMap.put("lastRowKey", lastRowKey == null ? "" : lastRowKey);
        dataMap.put("limit", limit);
        dataMap.put("userType", userType);
        LogUtils.d("getLockRecord1 = " + JSON.toJSONString(dataMap));
        mModel.getLockRecord(dataMap, new IThingDataCallback<LogsListBean>() {
            @Override
            public void onSuccess(LogsListBean result) {
                T3LogsUtils.d("getLockRecord1 ", JSON.toJSONString(result));
                // The reply is asynchronous; when mView is null, the result is only logged.
                if (mView != null) {
                    T3LogsUtils.d("getLockRecord ", JSON.toJSONString(result.getRecords()));
                    mView.getLockRecordSuccess(result);
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                if (mView != null) {
                    LogUtils.d("getLockRecord = " + error);
                    mView.getLockRecordFailed(error);
                }
            }
        });
    }



    /**
     * Pages through records with an SDK RecordRequest; the lastRowKey copied into the returned
     * LogsListBean can be passed back in to ask for the next page.
     */
    public void getLockRecords(String logCategories, String userIds, Long startTime, Long endTime, String lastRowKey, int limit, int userType, String memberId) {
        ArrayList<RecordRequest.LogRecord> logRecords = new ArrayList<>();
        // A null category requests all four record kinds, and a known name selects exactly one
        // kind. Any other string matches no case and leaves the category list empty.
        if (logCategories == null) {
            logRecords.add(RecordRequest.LogRecord.UNLOCK_RECORD);
            logRecords.add(RecordRequest.LogRecord.CLOSE_RECORD);
            logRecords.add(RecordRequest.LogRecord.ALARM_RECORD);
            logRecords.add(RecordRequest.LogRecord.OPERATION);
        } else {
            switch (logCategories) {
                case "unlock_record":
                    logRecords.add(RecordRequest.LogRecord.UNLOCK_RECORD);
                    break;
                case "close_record":
                    logRecords.add(RecordRequest.LogRecord.CLOSE_RECORD);
                    break;
                case "alarm_record":
                    logRecords.add(RecordRequest.LogRecord.ALARM_RECORD);
                    break;
                case "operation":
                    logRecords.add(RecordRequest.LogRecord.OPERATION);
                    break;
            }
        }
        RecordRequest recordRequest = new RecordRequest();
        recordRequest.setLogCategories(logRecords);
        recordRequest.setLimit(limit);
        // Null bounds, user ids and row key are left unset, so the request keeps its own defaults,
        // unlike getLockRecord, which sends 0 or an empty string.
        if (startTime != null) {
            recordRequest.setStartTime(startTime);
        }
        if (endTime != null) {
            recordRequest.setEndTime(endTime);
        }
        if (userIds != null) {
            recordRequest.setUserIds(userIds);
        }
        if (lastRowKey != null) {
            recordRequest.setLastRowKey(lastRowKey);
        }
        T3LogsUtils.d("getLockRecord1 ", JSON.toJSONString(recordRequest));
        mModel.getLockRecord(recordRequest, new IThingResultCallback<ProRecord>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                if (mView != null) {
                    LogUtils.d("getLockRecord = " + errorMessage);
                    mView.getLockRecordFailed(errorMessage);
                }
            }

            @Override
            public void onSuccess(ProRecord result) {
                T3LogsUtils.d("getLockRecord  result ", result.toString());
                T3LogsUtils.d("getLockRecord  2 ", JSON.toJSONString(result));
                if (mView != null) {
                    // Builds the view's page from the SDK reply: hasNext becomes hasMore,
                    // lastRowKey is kept for the next request, and each record is mapped one to
                    // one, in order.
                    LogsListBean logsListBean = new LogsListBean();
                    logsListBean.setHasMore(result.hasNext);
                    logsListBean.setLastRowKey(result.lastRowKey);
                    List<LogsListBean.LogsInfoBean> LogsInfoBeans = new ArrayList<>();
                    for (ProRecord.DataBean proRecord : result.records) {
                        LogsInfoBeans.add(getLogsInfoBean(proRecord));
                    }
                    logsListBean.setRecords(LogsInfoBeans);
                    mView.getLockRecordSuccess(logsListBean);
                }
            }

            // Copies one SDK record field by field into the view's bean, turning a null dpId or
            // recordType into 0.
            private LogsListBean.LogsInfoBean getLogsInfoBean(ProRecord.DataBean proRecord) {
                LogsListBean.LogsInfoBean logsInfoBean = new LogsListBean.LogsInfoBean();
                logsInfoBean.setData(proRecord.data);
                logsInfoBean.setCurrentUser(proRecord.currentUser);
                logsInfoBean.setLogId(proRecord.logId);
                logsInfoBean.setLogType(proRecord.logType);
                logsInfoBean.setLogCategory(proRecord.logCategory);
                logsInfoBean.setDpId(proRecord.dpId == null ? 0 : proRecord.dpId);
                logsInfoBean.setUserId(proRecord.userId);
                logsInfoBean.setRecordType(proRecord.recordType == null ? 0 : proRecord.recordType);
                logsInfoBean.setUserName(proRecord.userName);
                logsInfoBean.setUnlockName(proRecord.unlockName);
                logsInfoBean.setTime(proRecord.time);
                return logsInfoBean;
            }
        });
    }

    /**
     * Fetches the device's lock users and passes the typed list to the view; both the list and any
     * error text are logged before the view check.
     */
    public void getLockUsers() {
        mModel.getLockUsers(new IThingResultCallback<List<BLELockUser>>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                T3LogsUtils.d("getLockUserss = ", errorMessage);
                if (mView != null) {
                    mView.getLockMemberFailed(errorMessage);
                }
            }

            @Override
            public void onSuccess(List<BLELockUser> result) {
                T3LogsUtils.d("getLockUserss = ", JSON.toJSONString(result));
                if (mView != null) {
                    mView.getLockMemberSuccess(result);
                }
            }
        });
    }

    /**
     * Home members come back as a JSON array string, which fastjson parses into one BLELockUser
     * per element; an error reply goes to getMemberFailed.
     */
    public void getHomeUsers() {
        mModel.getHomeUsers(new IThingDataCallback<String>() {
            @Override
            public void onError(String errorCode, String error) {
                LogUtils.d("getLockUsers = " + error);
                if (mView != null) {
                    mView.getMemberFailed(error);
                }
            }

            @Override
            public void onSuccess(String result) {
                List<BLELockUser> bleLockUsers = JSONObject.parseArray(result, BLELockUser.class);
                LogUtils.d("getLockUsers = " + JSON.toJSON(bleLockUsers));
                if (mView != null) {
                    mView.getMemberSuccess(bleLockUsers);
                }
            }
        });
    }
}
