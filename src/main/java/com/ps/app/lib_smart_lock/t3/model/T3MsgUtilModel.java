/*
 * Gets a single-use offline temporary password through the video lock manager, uploads lock log
 * events through a cloud request, and exposes the lock device's temporary-password listener. The
 * offline password window always starts at the current time and lasts six hours.
 */
package com.ps.app.lib_smart_lock.t3.model;

import android.content.Context;

import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.base.model.BaseSmartLockModel;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.lock.api.callback.TemporaryPasswordListener;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.thinglock.videolock.api.IVideoLock;
import com.calverex.thinglock.videolock.bean.OfflineTempPasswordBean;
import com.calverex.thinglock.videolock.enums.OfflineTypeEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T3MsgUtilModel extends BaseSmartLockModel {
    public T3MsgUtilModel(Context context) {
        super(context);
    }

    /**
     * 设置临时密码监听
     */
    public void setTemporaryPasswordListener(TemporaryPasswordListener listener) {
        mTuyaLockDevice.setTemporaryPasswordListener(listener);
    }

    public void getOfflineTempPassword(IThingResultCallback<OfflineTempPasswordBean> callback) {
        long timestamp = System.currentTimeMillis();
        IVideoLock videoLockManager = iVideoLockManager.getVideoLockManager();
        // Converts milliseconds to seconds before building the window. The expiry adds 3600 * 6 =
        // 21,600 s, so a start of 1,700,000,000 s ends at 1,700,021,600 s.
        long effect = timestamp / 1000;
        long expire = effect + 3600 * 6;
        // The name is built from the millisecond timestamp, so two calls in the same millisecond
        // get the same name. The other string arguments are fixed constants.
        videoLockManager.getOfflineTempPassword(effect, expire, OfflineTypeEnum.SINGLE, "86", "OfflinePassword " + timestamp, "", callback);
    }


    public void uploadLogType(String eventType, List<Object> eventList, IThingDataCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        // Sends the caller's event type and event list unchanged, together with
        // CheckDevice.DEVICE_ID; the String reply goes to the callback.
        params.put("devId", CheckDevice.DEVICE_ID);
        params.put("logType", eventType);
        params.put("data", eventList);
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.lock.log.upload", "1.0", params, String.class, callback);
    }

    @Override
    public String getBaseUrl() {
        return null;
    }
}
