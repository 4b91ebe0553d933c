/*
 * Handles lock password and log tasks. It registers a temporary password listener on the inherited
 * lock device and asks the inherited video lock manager for a single-use offline password valid
 * for six hours. It also uploads lock and unlock records through the SDK's named-API request for
 * the device in CheckDevice.DEVICE_ID. Results come back only through the listener or the
 * callbacks passed in.
 */
package com.ps.app.lib_smart_lock.t1.model;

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

public class T1MsgUtilModel extends BaseSmartLockModel {

    public T1MsgUtilModel(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return null;
    }

    /**
     * 设置临时密码监听器
     */
    public void setTemporaryPasswordListener(TemporaryPasswordListener listener) {
        mTuyaLockDevice.setTemporaryPasswordListener(listener);
    }

    /**
     * 获取门锁单次离线临时密码，有效期6小时
     *
     * @param iThingResultCallback 临时密码回调
     */
    public void getOfflineTempPassword(IThingResultCallback<OfflineTempPasswordBean> iThingResultCallback) {
        // The window is sent in seconds: 1,700,000,000,123 ms gives a start of 1,700,000,000 and
        // an end 21,600 later at 1,700,021,600, while the password name keeps the millisecond
        // value.
        long currentTime = System.currentTimeMillis();
        IVideoLock videoLockManager = iVideoLockManager.getVideoLockManager();
        videoLockManager
                .getOfflineTempPassword(currentTime / 1000, currentTime / 1000 + 6*60*60, OfflineTypeEnum.SINGLE, "86",
                        "OfflinePassword " + currentTime, "", iThingResultCallback);
    }

    /**
     * 上传开/关锁记录
     *
     * @param logType  日志类型
     * @param userIds  用户id
     * @param callback 回调
     */
    public void uploadLogType(String logType, List<Object> userIds, IThingDataCallback<String> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("devId", CheckDevice.DEVICE_ID);
        map.put("logType", logType);
        // The caller's list object is placed in the map as is, under the data key.
        map.put("data", userIds);
        ThingHomeSdk.getRequestInstance().requestWithApiName(
                "tuya.m.device.lock.log.upload", "1.0", map, String.class, callback
        );
    }
}
