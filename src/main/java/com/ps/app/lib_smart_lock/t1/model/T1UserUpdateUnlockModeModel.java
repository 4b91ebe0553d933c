/*
 * Deletes, lists and inspects a lock user's unlock methods through the inherited lock device
 * object, with the detail lookup as a cloud request. deleteUnlockMode takes no callback, so its
 * outcome can be observed here only through the listener registered with setUnlockModeListener.
 * After that, getUnlockModeList can reread the remaining modes of a type.
 */
package com.ps.app.lib_smart_lock.t1.model;

import android.content.Context;

import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.base.model.BaseSmartLockModel;
import com.ps.app.lib_smart_lock.t1.bean.SmartLockModeBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.lock.api.callback.UnlockModeListener;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.UnlockMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class T1UserUpdateUnlockModeModel extends BaseSmartLockModel {

    public T1UserUpdateUnlockModeModel(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return null;
    }

    /**
     * 删除某个模式
     * @param unlockMode
     */
    public void deleteUnlockMode(UnlockMode unlockMode){
        // Starts the deletion without a callback, so the result arrives only through a listener
        // registered beforehand.
        mTuyaLockDevice.deleteUnlockMode( unlockMode);
    }

    /**
     * 获取某类型的模式列表
     */
    public void getUnlockModeList(String type, IThingResultCallback<ArrayList<UnlockMode>> callback){
        // type is forwarded as given, and the SDK returns that type's modes as an ArrayList
        // through the callback.
        mTuyaLockDevice.getUnlockModeList( type,callback);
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
        Map<String, Object> map = new HashMap<>();
        map.put("devId", CheckDevice.DEVICE_ID);
        // unlockModeId is sent as a Long under opModeId, alongside the static
        // CheckDevice.DEVICE_ID read at call time, and the reply is parsed into SmartLockModeBean.
        map.put("opModeId", Long.valueOf(unlockMode.unlockModeId));
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.member.opmode.detail", "1.0", map, SmartLockModeBean.class, callback);
    }
}
