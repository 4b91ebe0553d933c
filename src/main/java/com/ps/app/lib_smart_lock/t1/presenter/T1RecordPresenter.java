/*
 * Serves the lock's record screen: it fetches the unlock log, the lock's members and the home's
 * members through the model, and passes each result or error message to the view. Each request is
 * asynchronous and independent, so the three calls may run in any order. Every callback checks
 * mView for null, so a reply that arrives after the view is detached is only logged, or dropped
 * silently in the error path of getLockRecord.
 */
package com.ps.app.lib_smart_lock.t1.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.base.presenter.BaseSmartLockPresenter;
import com.ps.app.lib_smart_lock.t1.bean.LogsListBean;
import com.ps.app.lib_smart_lock.t1.model.T1RecordModel;
import com.ps.app.lib_smart_lock.t1.utils.T1LogsUtils;
import com.ps.app.lib_smart_lock.t1.view.T1RecordView;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T1RecordPresenter extends BaseSmartLockPresenter<T1RecordModel, T1RecordView> {

    public T1RecordPresenter(Context context) {
        super(context);
    }

    @Override
    public T1RecordModel initModel() {
        return new T1RecordModel(mContext);
    }


    /**
     * Builds the query map, turning null filters into defaults so no null value is sent. For
     * example, startTime null becomes 0, and userIds null becomes "". The device id is read from
     * CheckDevice.DEVICE_ID at call time. lastRowKey, limit and userType pass through unchanged.
     */
    public void getLockRecord(String logCategories,
                              String userIds,
                              Long startTime,
                              Long endTime,
                              String lastRowKey,
                              int limit,
                              int userType,
                              String onlyShowMediaRecord) {

        Map map = new HashMap();
        map.put("devId", CheckDevice.DEVICE_ID);
        map.put("logCategories", logCategories == null ? "" : logCategories);
        map.put("userIds", userIds == null ? "" : userIds);
        map.put("onlyShowMediaRecord", false);
        map.put("startTime", startTime == null ? 0 : startTime);
        map.put("endTime", endTime == null ? 0 : endTime);
        map.put("lastRowKey", lastRowKey == null ? "" : lastRowKey);
        map.put("limit", limit);
        map.put("userType", userType);

        LogUtils.d("getLockRecord1 = " + JSON.toJSONString(map));
        // On success the whole LogsListBean goes to the view, not only its records. On error only
        // the message is forwarded and errorCode is dropped.
        mModel.getLockRecord(map, new IThingDataCallback<LogsListBean>() {
            @Override
            public void onSuccess(LogsListBean recordBeans) {
                T1LogsUtils.d("getLockRecord1 ", JSON.toJSONString(recordBeans));
                if (mView != null) {
                    // getRecords() is read here only for logging, and only when a view is
                    // attached.
                    T1LogsUtils.d("getLockRecord ", JSON.toJSONString(recordBeans.getRecords()));
                    mView.getLockRecordSuccess(recordBeans);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (mView != null) {
                    LogUtils.d("getLockRecord = " + errorMessage);
                    mView.getLockRecordFailed(errorMessage);
                }
            }
        });
    }

    /**
     * Passes the lock member list to the view exactly as the model returns it. On failure only
     * errorMessage is forwarded.
     */
    public void getLockUsers() {
        mModel.getLockUsers(new IThingResultCallback<List<BLELockUser>>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                T1LogsUtils.d("getLockUserss = ", errorMessage);
                if (mView != null) {
                    mView.getLockMemberFailed(errorMessage);
                }
            }

            @Override
            public void onSuccess(List<BLELockUser> blelockUserList) {
                T1LogsUtils.d("getLockUserss = ", JSON.toJSONString(blelockUserList));
                if (mView != null) {
                    mView.getLockMemberSuccess(blelockUserList);
                }
            }
        });
    }

    public void getHomeUsers() {

        // The model hands back a raw JSON string, and fastjson parses it here into BLELockUser
        // objects before the view receives them. The view's member callbacks are separate from the
        // lock-member ones used by getLockUsers.
        mModel.getHomeUsers(new IThingDataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // If the text is not a JSON array of user objects, parseArray throws inside this
                // callback before the view is told anything.
                List<BLELockUser> users = JSONObject.parseArray(result, BLELockUser.class);
                LogUtils.d("getLockUsers = " + JSON.toJSON(users));
                if (mView != null) {
                    mView.getMemberSuccess(users);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtils.d("getLockUsers = " + errorMessage);
                if (mView != null) {
                    mView.getMemberFailed(errorMessage);
                }
            }
        });
    }
}
