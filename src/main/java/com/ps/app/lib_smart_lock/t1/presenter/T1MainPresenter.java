/*
 * Loads lock records for the main screen and fills a shared cache of the lock user. getLockRecord
 * first starts getUserId, then sends a record query for the given user. The view gets the
 * LogsListBean or the error message. getUserId stores its result in the static
 * T1MainActivity.lockUserBean, so every screen that reads that field sees it.
 */
package com.ps.app.lib_smart_lock.t1.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.base.presenter.BaseSmartLockPresenter;
import com.ps.app.lib_smart_lock.t1.activity.T1MainActivity;
import com.ps.app.lib_smart_lock.t1.bean.LockUserBean;
import com.ps.app.lib_smart_lock.t1.bean.LogsListBean;
import com.ps.app.lib_smart_lock.t1.model.T1MainModel;
import com.ps.app.lib_smart_lock.t1.utils.T1LogsUtils;
import com.ps.app.lib_smart_lock.t1.view.T1MainView;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.HashMap;
import java.util.Map;

public class T1MainPresenter extends BaseSmartLockPresenter<T1MainModel, T1MainView> {

    public T1MainPresenter(Context context) {
        super(context);
    }

    @Override
    public T1MainModel initModel() {
        return new T1MainModel(mContext);
    }


    /**
     * getUserId is only started here, not awaited, so the record query runs whether or not the
     * user fetch has finished.
     */
    public void getLockRecord(String userId) {
        getUserId();
        Map map = new HashMap();
        map.put("devId", CheckDevice.DEVICE_ID);
        // Null categories and user ids, start time 0 and no lastRowKey leave those filters unset,
        // so userId and the time window decide the query.
        map.put("logCategories", null);
        map.put("userIds", null);
        map.put("onlyShowMediaRecord", false);
        map.put("startTime", 0);
        // The window ends one minute past the current clock. For example, a clock of 1,000,000 ms
        // gives an endTime of 1,060,000.
        map.put("endTime", System.currentTimeMillis() + 60 * 1000);
        map.put("lastRowKey", null);
        // Asks for at most 3 records.
        map.put("limit", 3);
        map.put("userType", 0);
        map.put("userId", userId);

        LogUtils.d("getLockRecord1 = "+JSON.toJSONString(map));
        mModel.getLockRecord(map, new IThingDataCallback<LogsListBean>() {
            @Override
            public void onSuccess(LogsListBean logsListBean) {
                T1LogsUtils.d("getLockRecord1 ", JSON.toJSONString(logsListBean));
                if (mView == null) return;
                T1LogsUtils.d("getLockRecord ", JSON.toJSONString(logsListBean.getRecords()));
                mView.getLockRecordSuccess(logsListBean);
            }

            @Override
            public void onError(String s, String s1) {
                if (mView == null) return;
                LogUtils.d("getLockRecord = "+ s1);
                mView.getLockRecordFailed(s1);
            }
        });

    }

    /**
     * Fetches only while the static cache is null. Once it is filled, later calls do nothing for
     * the rest of the process. A failed fetch is only logged and leaves the cache null, so the
     * next call tries again.
     */
    public void getUserId() {
        if (T1MainActivity.lockUserBean == null) {
            mModel.getUserId(new IThingDataCallback<LockUserBean>() {
                @Override
                public void onSuccess(LockUserBean result) {
                    LogUtils.d("result = "+ result);
                    T1MainActivity.lockUserBean = result;
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    LogUtils.d("result = "+ errorMessage);
                }
            });
        }

    }
}
