/*
 * Drives the lock settings screen: it creates its model, and init() binds the base presenter to
 * the device id currently held in CheckDevice.DEVICE_ID.
 */
package com.ps.app.lib_smart_lock.t1.presenter;

import android.content.Context;

import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.base.presenter.BaseSmartLockPresenter;
import com.ps.app.lib_smart_lock.t1.model.T1SettingModel;
import com.ps.app.lib_smart_lock.t1.view.T1SettingView;

public class T1SettingPresenter extends BaseSmartLockPresenter<T1SettingModel, T1SettingView> {

    public T1SettingPresenter(Context context) {
        super(context);
    }

    @Override
    public T1SettingModel initModel() {
        return new T1SettingModel(mContext);
    }


    public void init() {
        initDevice(CheckDevice.DEVICE_ID);
    }


}
