/*
 * Fetches unlock records and the lock's member record through the SDK's named cloud requests. Each
 * reply is parsed into the given bean class and handed to the callback.
 */
package com.ps.app.lib_smart_lock.t3.model;

import android.content.Context;

import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.base.model.BaseSmartLockModel;
import com.ps.app.lib_smart_lock.t3.bean.LockUserBean;
import com.ps.app.lib_smart_lock.t3.bean.LogsListBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.HashMap;
import java.util.Map;

public class T3MainModel extends BaseSmartLockModel {
    public T3MainModel(Context context) {
        super(context);
    }

    /**
     * 获取开锁记录
     */
    public void getLockRecord(Map<String, Object> params, IThingDataCallback<LogsListBean> callback) {
        // The params map is passed through as is, so the caller must supply every key the request
        // needs, including the device ID.
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.lock.log.list", "1.0", params, LogsListBean.class, callback);
    }


    public void getUserId(IThingDataCallback<LockUserBean> callback) {
        Map<String, Object> params = new HashMap<>();
        // Sends only the device ID from CheckDevice, with version 3.0 of the member request.
        params.put("devId", CheckDevice.DEVICE_ID);
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.member.get", "3.0", params, LockUserBean.class, callback);
    }

    @Override
    public String getBaseUrl() {
        return null;
    }

}
