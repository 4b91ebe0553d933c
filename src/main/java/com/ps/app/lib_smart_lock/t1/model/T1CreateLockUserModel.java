/*
 * Adds a lock user through the inherited lock device object; getBaseUrl returns null, and the one
 * method talks only to that device object.
 */
package com.ps.app.lib_smart_lock.t1.model;

import android.content.Context;

import com.ps.app.lib_smart_lock.base.model.BaseSmartLockModel;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

public class T1CreateLockUserModel extends BaseSmartLockModel {

    public T1CreateLockUserModel(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return null;
    }


    /**
     * 添加锁用户
     *
     * @param userName 用户名
     */
    public void addLockUser(String userName, IThingResultCallback<Boolean> callback) {
        // Only userName and callback vary; the remaining arguments are fixed.
        mTuyaLockDevice.addLockUser(userName, true, true, 0, 0, null, callback);
    }
}
