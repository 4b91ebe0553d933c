/*
 * Reads and sets the remote voice unlock setting through an IThingBleLockV2 handle. That handle is
 * obtained once per instance for CheckDevice.DEVICE_ID, and both methods only forward to it.
 */
package com.ps.app.lib_smart_lock.t3.model;

import android.content.Context;

import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.base.model.BaseSmartLockModel;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.lock.api.IThingBleLockV2;
import com.calverex.smart.optimus.lock.api.IThingLockManager;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;

public class T3GoogleHomeModel extends BaseSmartLockModel {

    /**
     * Resolved when the instance is created, from the device ID CheckDevice holds at that moment.
     * A later change to that ID does not affect this instance.
     */
    private IThingBleLockV2 mBleLockV2 = ThingOptimusSdk.getManager(IThingLockManager.class).getBleLockV2(CheckDevice.DEVICE_ID);

    public T3GoogleHomeModel(Context context) {
        super(context);
    }

    /**
     * 获取远程语音开锁状态
     *
     * @param callback 回调
     */
    public void fetchRemoteVoiceUnlock(IThingResultCallback<Boolean> callback) {
        mBleLockV2.fetchRemoteVoiceUnlock(callback);
    }

    public void setRemoteVoiceUnlock(boolean isOpen, String password, IThingResultCallback<Boolean> callback) {
        // Forwards the on/off flag and the password together, with no check here; the callback
        // receives the Boolean result.
        mBleLockV2.setRemoteVoiceUnlock(isOpen, password, callback);
    }

    @Override
    public String getBaseUrl() {
        return null;
    }

}
