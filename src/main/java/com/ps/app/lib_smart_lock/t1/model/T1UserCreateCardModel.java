/*
 * Enrols a card as an unlock method for a lock user and fetches one mode's detail from the cloud.
 * addUnlockMode takes no callback, so the only way this class offers to observe its outcome is the
 * listener registered with setUnlockModeListener. An UnlockMode obtained elsewhere can then be
 * passed to getUnlockModeDetail.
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

public class T1UserCreateCardModel extends BaseSmartLockModel {

    public T1UserCreateCardModel(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return null;
    }

    /**
     * 添加卡片
     * @param user
     * @param cardNumber
     */
    public void addUnlockMode(BLELockUser user, String cardNumber){
        // The type is fixed to unlock_card, the name argument is empty, and the trailing 0 and
        // false are fixed values sent on every call.
        mTuyaLockDevice.addUnlockMode( "unlock_card", user, cardNumber, "",0,false);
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
        // Looks up one mode by its unlockModeId, sent as a Long under opModeId together with the
        // static device id, and parses the reply into SmartLockModeBean.
        Map<String, Object> map = new HashMap<>();
        map.put("devId", CheckDevice.DEVICE_ID);
        map.put("opModeId", Long.valueOf(unlockMode.unlockModeId));
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.member.opmode.detail", "1.0", map, SmartLockModeBean.class, callback);
    }
}
