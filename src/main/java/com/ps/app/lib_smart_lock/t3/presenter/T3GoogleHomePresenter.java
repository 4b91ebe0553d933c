/*
 * Thin presenter for the remote voice-unlock setting. It builds its model from the presenter's
 * context and binds the device from CheckDevice.DEVICE_ID. It then passes fetch and set requests,
 * with their callbacks, straight to the model, which reports the result as a Boolean.
 */
package com.ps.app.lib_smart_lock.t3.presenter;

import android.content.Context;

import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.base.presenter.BaseSmartLockPresenter;
import com.ps.app.lib_smart_lock.t3.model.T3GoogleHomeModel;
import com.ps.app.lib_smart_lock.t3.view.T3GoogleHomeView;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

public class T3GoogleHomePresenter extends BaseSmartLockPresenter<T3GoogleHomeModel, T3GoogleHomeView> {
    public T3GoogleHomePresenter(Context context) {
        super(context);
    }

    @Override
    public T3GoogleHomeModel initModel() {
        return new T3GoogleHomeModel(mContext);
    }

    /**
     * Uses the shared static device id instead of one passed in, so every instance targets the
     * same device.
     */
    public void init() {
        initDevice(CheckDevice.DEVICE_ID);
    }

    public void fetchRemoteVoiceUnlock(IThingResultCallback<Boolean> callback) {
        mModel.fetchRemoteVoiceUnlock(callback);
    }

    public void setRemoteVoiceUnlock(boolean enable, String verifyCode, IThingResultCallback<Boolean> callback) {
        mModel.setRemoteVoiceUnlock(enable, verifyCode, callback);
    }
}
