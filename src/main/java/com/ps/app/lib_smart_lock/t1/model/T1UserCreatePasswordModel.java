/*
 * Adds a password unlock method for a lock user and fetches one mode's detail from the cloud.
 * addUnlockMode returns nothing and takes no callback, so its result is observable here only
 * through the listener set with setUnlockModeListener. The detail lookup is a separate cloud
 * request keyed by the static CheckDevice.DEVICE_ID.
 */
package com.ps.app.lib_smart_lock.t1.model;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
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

public class T1UserCreatePasswordModel extends BaseSmartLockModel {

    public T1UserCreatePasswordModel(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return null;
    }

    /**
     * 添加密码
     * @param user
     * @param pwd
     */
    public void addUnlockMode(BLELockUser user,String pwd,String pwdName){
        // Logs the user's type before enrolment. user must be non-null, because reading userType
        // would otherwise throw NullPointerException before the SDK is called.
        LogUtils.d("addUnlockMode = "+user.userType);
        // Unlike the card and fingerprint models, this passes a caller-given name, pwdName, while
        // the trailing 0 and false stay fixed.
        mTuyaLockDevice.addUnlockMode( "unlock_password", user, pwd, pwdName,0,false);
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
        // Sends unlockModeId as a Long under opModeId along with the static device id, and parses
        // the reply into SmartLockModeBean.
        Map<String, Object> map = new HashMap<>();
        map.put("devId", CheckDevice.DEVICE_ID);
        map.put("opModeId", Long.valueOf(unlockMode.unlockModeId));
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.member.opmode.detail", "1.0", map, SmartLockModeBean.class, callback);
    }
}
