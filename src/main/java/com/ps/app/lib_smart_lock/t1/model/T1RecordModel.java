/*
 * Fetches a lock's unlock log and its user list through lock objects inherited from
 * BaseSmartLockModel or through a named cloud API on the home SDK's request instance. Each call is
 * asynchronous and reports only through the callback it is given, and the class keeps no state of
 * its own.
 */
package com.ps.app.lib_smart_lock.t1.model;

import android.content.Context;

import com.ps.app.lib_smart_lock.base.model.BaseSmartLockModel;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;
import com.calverex.thinglock.videolock.bean.LogsListBean;

import java.util.List;
import java.util.Map;

public class T1RecordModel extends BaseSmartLockModel {
    public T1RecordModel(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return null;
    }

    /**
     * 获取锁的记录
     */
    public void getLockRecord(String devId, String queryStartKey, boolean isAsc,
                              Long startTimeStr, Long endTimeStr, String options, int queryFrom,
                              int queryCount, String userId, IThingResultCallback<LogsListBean> callback)
    {
        // Passes every filter unchanged to the inherited video-lock manager's base ability
        // manager, and the result arrives as the SDK's own LogsListBean type.
        iVideoLockManager.getBaseAbilityManager().getLogList( devId,queryStartKey,  isAsc,
                startTimeStr, endTimeStr, options, queryFrom,
                queryCount, userId,callback);
    }

    public void getLockRecord( Map<String, Object> map,
                               IThingDataCallback<com.ps.app.lib_smart_lock.t1.bean.LogsListBean> callback){
        // In this overload the caller builds the whole parameter map, and the reply is parsed into
        // this module's LogsListBean, so the two overloads differ in result type as well as input.
        ThingHomeSdk.getRequestInstance().requestWithApiName( "tuya.m.device.lock.log.list",  "2.0",
               map, com.ps.app.lib_smart_lock.t1.bean.LogsListBean.class,callback);
    }

    /**
     * 获取锁用户列表
     * @param callback
     */
    public void getLockUsers(IThingResultCallback<List<BLELockUser>> callback){
        mTuyaLockDevice.getLockUsers(callback);
    }
}
