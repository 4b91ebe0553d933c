/*
 * Fetches lock records and member data through the SDK's named-API requests, and getBaseUrl
 * returns null. getLockRecord forwards a caller-built body unchanged and parses the reply as
 * LogsListBean. getUserId builds its own body for the device in CheckDevice.DEVICE_ID and parses a
 * LockUserBean.
 */
package com.ps.app.lib_smart_lock.t1.model;

import android.content.Context;

import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.base.model.BaseSmartLockModel;
import com.ps.app.lib_smart_lock.t1.bean.LockUserBean;
import com.ps.app.lib_smart_lock.t1.bean.LogsListBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.HashMap;
import java.util.Map;

public class T1MainModel extends BaseSmartLockModel {

    public T1MainModel(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return null;
    }

    /**
     * 获取门锁记录
     *
     * @param requestBody 请求体
     * @param callback 回调
     */
    public void getLockRecord(Map<String, Object> requestBody, IThingDataCallback<LogsListBean> callback) {
        // The caller must supply every parameter, device id included; nothing is added here.
        ThingHomeSdk.getRequestInstance().requestWithApiName(
                "tuya.m.device.lock.log.list",
                "1.0",
                requestBody,LogsListBean.class,callback);
    }

    public void getUserId(IThingDataCallback<LockUserBean> callback){
        Map<String,Object> map = new HashMap<>();
        map.put("devId", CheckDevice.DEVICE_ID);
        ThingHomeSdk.getRequestInstance().requestWithApiName(
                "tuya.m.device.member.get","3.0",map,LockUserBean.class,callback
        );
    }
}
