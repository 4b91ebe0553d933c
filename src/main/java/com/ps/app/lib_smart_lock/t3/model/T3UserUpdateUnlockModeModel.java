/*
 * Edits an existing unlock method. It lists methods by type, deletes one, registers a listener,
 * and fetches a method's details from the server using the shared device id and the method's id.
 * deleteUnlockMode takes no callback, so the listener set through setUnlockModeListener is the
 * route this class offers for following changes.
 */
package com.ps.app.lib_smart_lock.t3.model;

import android.content.Context;

import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.base.model.BaseSmartLockModel;
import com.ps.app.lib_smart_lock.t3.bean.SmartLockModeBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.lock.api.callback.UnlockModeListener;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.UnlockMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 修改开锁方式
 */
public class T3UserUpdateUnlockModeModel extends BaseSmartLockModel {

    public T3UserUpdateUnlockModeModel(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return null;
    }

    /**
     * Returns nothing and takes no callback, so the caller cannot learn the outcome from this call
     * itself.
     */
    public void deleteUnlockMode(UnlockMode mode) {
        mTuyaLockDevice.deleteUnlockMode(mode);
    }

    public void getUnlockModeList(String unlockType, IThingResultCallback<ArrayList<UnlockMode>> callback) {
        mTuyaLockDevice.getUnlockModeList(unlockType, callback);
    }


    public void setUnlockModeListener(UnlockModeListener listener) {
        mTuyaLockDevice.setUnlockModeListener(listener);
    }


    public void getUnlockModeDetail(UnlockMode unlockMode, final IThingDataCallback<SmartLockModeBean> callback) {
        Map<String, Object> postData = new HashMap<>();
        // Relies on the static device id being set for the current lock before this runs.
        postData.put("devId", CheckDevice.DEVICE_ID);
        postData.put("opModeId", Long.valueOf(unlockMode.unlockModeId));
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.member.opmode.detail", "1.0",
                postData, SmartLockModeBean.class, callback);
    }
}
