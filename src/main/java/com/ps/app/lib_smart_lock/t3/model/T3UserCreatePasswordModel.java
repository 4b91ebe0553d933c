/*
 * Creates a password unlock method for a lock user, checks a candidate password, and fetches an
 * unlock method's details. Adding goes through the inherited thingLockDevice with a filled-in
 * OpModeRequest and reports an AddOpmodeResult to a callback. The listener setter targets
 * mTuyaLockDevice instead, and the detail lookup is a server request keyed by the shared device id
 * and the method id.
 */
package com.ps.app.lib_smart_lock.t3.model;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.base.model.BaseSmartLockModel;
import com.ps.app.lib_smart_lock.t3.bean.SmartLockModeBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.lock.api.callback.UnlockModeListener;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.AddOpmodeResult;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;
import com.calverex.smart.sdk.optimus.lock.bean.ble.OpModeRequest;
import com.calverex.smart.sdk.optimus.lock.bean.ble.UnlockMode;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建密码
 */
public class T3UserCreatePasswordModel extends BaseSmartLockModel {

    public T3UserCreatePasswordModel(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return null;
    }


    /**
     * The user must not be null, because its fields are read directly, starting with the log line.
     */
    public void addUnlockMode(BLELockUser user, String name, String password, IThingResultCallback<AddOpmodeResult> callback) {
        LogUtils.d("addUnlockMode = "+user.userType);
        OpModeRequest opModeRequest = new OpModeRequest();
        opModeRequest.setUnlockName(name);//设置名称
        opModeRequest.setPassword(password);//设置密码
        opModeRequest.setLockUserId(user.lockUserId);//基于此属性更新开锁方式
        // Both ids are copied from the same BLELockUser, so the new method is tied to that one
        // member.
        opModeRequest.setUserId(user.userId);
        opModeRequest.setUnlockAttr(0);//设置开锁默认属性，0为普通开锁，1为劫持告警密码
        opModeRequest.setUnlockType("unlock_password");//设置开锁方式
        opModeRequest.setUserType(user.userType);
        thingLockDevice.addUnlockOpModeForMember(opModeRequest, callback);
    }

    /**
     * Only asks the lock device to check the password and reports the outcome to the callback as a
     * string; nothing is added.
     */
    public void validateOpModePassword(String  password, IThingResultCallback<String> callback){
        thingLockDevice.validateOpModePassword(password,callback);
    }

    public void setUnlockModeListener(UnlockModeListener listener) {
        mTuyaLockDevice.setUnlockModeListener(listener);
    }

    public void getUnlockModeDetail(UnlockMode unlockMode, final IThingDataCallback<SmartLockModeBean> callback) {
        Map<String, Object> postData = new HashMap<>();
        // The device id is read from the shared static when the request is built.
        postData.put("devId", CheckDevice.DEVICE_ID);
        postData.put("opModeId", Long.valueOf(unlockMode.unlockModeId));
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.member.opmode.detail", "1.0",
                postData, SmartLockModeBean.class, callback);
    }
}
