/*
 * Enrols or cancels a fingerprint unlock method for a lock user and fetches one mode's detail from
 * the cloud. Neither addUnlockMode nor cancelFingerprintUnlockMode takes a callback, so their
 * outcome can be observed here only through the listener registered with setUnlockModeListener on
 * the same inherited lock device object.
 */
package com.ps.app.lib_smart_lock.t1.model;

import android.content.Context;

import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.base.model.BaseSmartLockModel;
import com.ps.app.lib_smart_lock.t1.bean.SmartLockModeBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.optimus.lock.api.callback.UnlockModeListener;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;
import com.calverex.smart.sdk.optimus.lock.bean.ble.UnlockMode;

import java.util.HashMap;
import java.util.Map;

public class T1UserCreateFingerprintModel extends BaseSmartLockModel {

    public T1UserCreateFingerprintModel(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return null;
    }

    /**
     * 添加指纹
     * @param user
     * @param fingerprintNumber
     */
    public void addUnlockMode(BLELockUser user, String fingerprintNumber){
        // The type is fixed to unlock_fingerprint, the name is empty, and the trailing 0 and false
        // are constant on every call. The second argument is passed through as given.
        mTuyaLockDevice.addUnlockMode( "unlock_fingerprint", user, fingerprintNumber, "",0,false);
    }

    /**
     * 取消指纹
     * @param user
     */
    public void cancelFingerprintUnlockMode(BLELockUser user){
        // Cancels an enrolment for the given user, and any result surfaces only through the
        // registered listener.
        mTuyaLockDevice.cancelFingerprintUnlockMode(user);
    }

    /**
     * 设置模式设置变化的监听
     * @param listener
     */
    public void setUnlockModeListener( UnlockModeListener listener){
        mTuyaLockDevice.setUnlockModeListener( listener);
    }

    /**
     * 获取某个模式的详细信息
     * @param unlockMode
     * @param callback
     */
    public void getUnlockModeDetail( UnlockMode unlockMode, IThingDataCallback<SmartLockModeBean> callback){
        // Sends the mode's unlockModeId as a Long under opModeId together with the static device
        // id, and parses the reply into SmartLockModeBean.
        Map<String, Object> map = new HashMap<>();
        map.put("devId", CheckDevice.DEVICE_ID);
        map.put("opModeId", Long.valueOf(unlockMode.unlockModeId));
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.member.opmode.detail", "1.0", map, SmartLockModeBean.class, callback);
    }
}
