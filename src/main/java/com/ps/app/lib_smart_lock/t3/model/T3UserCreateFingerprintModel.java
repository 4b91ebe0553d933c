/*
 * Enrolls a fingerprint as an unlock method for a lock user, can cancel that enrollment, and
 * fetches an unlock method's details from the server. addUnlockMode and
 * cancelFingerprintUnlockMode both return void and take no callback, so the listener set through
 * setUnlockModeListener is the only route this class offers for following them. An UnlockMode
 * reported there can then be passed to getUnlockModeDetail.
 */
package com.ps.app.lib_smart_lock.t3.model;

import android.content.Context;

import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.base.model.BaseSmartLockModel;
import com.ps.app.lib_smart_lock.t3.bean.SmartLockModeBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.optimus.lock.api.callback.UnlockModeListener;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;
import com.calverex.smart.sdk.optimus.lock.bean.ble.UnlockMode;

import java.util.HashMap;
import java.util.Map;

/**
 * 录入指纹
 */
public class T3UserCreateFingerprintModel extends BaseSmartLockModel {

    public T3UserCreateFingerprintModel(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return null;
    }

    public void addUnlockMode(BLELockUser user, String name) {
        mTuyaLockDevice.addUnlockMode("unlock_fingerprint",
                user, name, "", 0, false);

    }

    /**
     * Passes on the lock user whose fingerprint enrollment should be abandoned.
     */
    public void cancelFingerprintUnlockMode(BLELockUser user) {
        mTuyaLockDevice.cancelFingerprintUnlockMode(user);
    }

    public void setUnlockModeListener(UnlockModeListener listener) {
        mTuyaLockDevice.setUnlockModeListener(listener);
    }

    public void getUnlockModeDetail(UnlockMode unlockMode, final IThingDataCallback<SmartLockModeBean> callback) {
        Map<String, Object> postData = new HashMap<>();
        // Reads the shared static device id at call time, so it must already name the current
        // lock.
        postData.put("devId", CheckDevice.DEVICE_ID);
        postData.put("opModeId", Long.valueOf(unlockMode.unlockModeId));
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.member.opmode.detail", "1.0",
                postData, SmartLockModeBean.class, callback);
    }
}
