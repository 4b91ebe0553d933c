/*
 * Adds a lock user through the lock device held by the base model. It makes no REST calls, so it
 * reports no base URL.
 */
package com.ps.app.lib_smart_lock.t3.model;

import android.content.Context;

import com.ps.app.lib_smart_lock.base.model.BaseSmartLockModel;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

public class T3CreateLockUserModel extends BaseSmartLockModel {
    public T3CreateLockUserModel(Context context) {
        super(context);
    }

    /**
     * 添加用户
     *
     * @param userId   用户ID
     * @param callback 回调
     */
    public void addLockUser(String userId, IThingResultCallback<Boolean> callback) {
        // Passes two true flags, zero for both timestamps and a null argument as constants; only
        // userId comes from the caller, and the Boolean result goes to the callback.
        mTuyaLockDevice.addLockUser(userId, true, true, 0L, 0L, null, callback);
    }

    @Override
    public String getBaseUrl() {
        return null;
    }

}
