/*
 * Adds a card as an unlock method for a lock user and fetches the details of an unlock method from
 * the server. addUnlockMode takes no callback of its own, so the listener registered through
 * setUnlockModeListener is the only route this class offers for hearing back. An UnlockMode from
 * that listener can then be passed to getUnlockModeDetail.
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
 * 添加卡
 */
public class T3UserCreateCardModel extends BaseSmartLockModel {

    public T3UserCreateCardModel(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return null;
    }


    public void addUnlockMode(BLELockUser user, String name) {
        mTuyaLockDevice.addUnlockMode("unlock_card",
                user, name, "", 0, false);
    }


    public void setUnlockModeListener(UnlockModeListener listener) {
        mTuyaLockDevice.setUnlockModeListener(listener);
    }

    public void getUnlockModeDetail(UnlockMode unlockMode, final IThingDataCallback<SmartLockModeBean> callback) {
        Map<String, Object> postData = new HashMap<>();
        // The device id is read from a shared static when the request is built, so it must already
        // hold the current lock's id. The unlock method id is converted to a Long before it goes
        // into the map.
        postData.put("devId", CheckDevice.DEVICE_ID);
        postData.put("opModeId", Long.valueOf(unlockMode.unlockModeId));
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.member.opmode.detail", "1.0",
                postData, SmartLockModeBean.class, callback);
    }
}
