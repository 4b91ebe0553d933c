/*
 * Offers three ways to read unlock records, one per back end: the video lock's base ability
 * manager, a named cloud request, and the lock device's pro record list. It also reads the lock's
 * user list. Each method only forwards its arguments, so paging and time bounds are the caller's
 * concern.
 */
package com.ps.app.lib_smart_lock.t3.model;

import android.content.Context;

import com.ps.app.lib_smart_lock.base.model.BaseSmartLockModel;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.lock.api.bean.ProRecord;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;
import com.calverex.smart.sdk.optimus.lock.bean.ble.RecordRequest;
import com.calverex.thinglock.videolock.bean.LogsListBean;

import java.util.List;
import java.util.Map;

public class T3RecordModel extends BaseSmartLockModel {
    public T3RecordModel(Context context) {
        super(context);
    }

    /**
     * 获取视频锁的开锁记录
     *
     * @param deviceId     设备id
     * @param userId       用户id
     * @param bilateralMsg 双向消息
     * @param startTime    查询开始时间
     * @param endTime      查询结束时间
     * @param alarmType    告警类型
     * @param row          每页多少条
     * @param page         页
     * @param msgType      消息类型
     * @param callback     回调
     */
    public void getLockRecord(String deviceId, String userId, boolean bilateralMsg, Long startTime, Long endTime, String alarmType,
                              int row, int page, String msgType, IThingResultCallback<LogsListBean> callback) {
        // startTime and endTime are boxed Longs and are forwarded as given, so a null passes
        // straight through to the manager.
        iVideoLockManager.getBaseAbilityManager().getLogList(deviceId, userId, bilateralMsg, startTime, endTime, alarmType, row, page, msgType, callback);
    }

    public void getLockRecord(Map<String, Object> params, IThingDataCallback<com.ps.app.lib_smart_lock.t3.bean.LogsListBean> callback) {
        // Uses version 2.0 of the log request, where T3MainModel uses 1.0. It parses into this
        // module's LogsListBean rather than the imported video lock bean, and the full class name
        // resolves that clash.
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.lock.log.list", "2.0", params, com.ps.app.lib_smart_lock.t3.bean.LogsListBean.class, callback);
    }

    public void getLockRecord(RecordRequest request, IThingResultCallback<ProRecord> callback) {
        // Goes through thingLockDevice; all filters and paging travel inside the RecordRequest.
        thingLockDevice.getProUnlockRecordList(request, callback);
    }

    /**
     * 获取用户列表
     *
     * @param callback 回调
     */
    public void getLockUsers(IThingResultCallback<List<BLELockUser>> callback) {
        mTuyaLockDevice.getLockUsers(callback);
    }


    @Override
    public String getBaseUrl() {
        return null;
    }


}
