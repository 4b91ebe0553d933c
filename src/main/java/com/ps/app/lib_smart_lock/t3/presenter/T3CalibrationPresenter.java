/*
 * Presenter for the calibration screen: it supplies a T3CalibrationModel through initModel, and
 * when init is called it binds the base presenter to the device id held in CheckDevice.DEVICE_ID
 * at that moment.
 */
package com.ps.app.lib_smart_lock.t3.presenter;

import android.content.Context;

import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.base.presenter.BaseSmartLockPresenter;
import com.ps.app.lib_smart_lock.t3.model.T3CalibrationModel;
import com.ps.app.lib_smart_lock.t3.view.T3CalibrationView;

public class T3CalibrationPresenter extends BaseSmartLockPresenter<T3CalibrationModel, T3CalibrationView> {
    public T3CalibrationPresenter(Context context) {
        super(context);
    }

    @Override
    public T3CalibrationModel initModel() {
        return new T3CalibrationModel(mContext);
    }

    public void init (){
        initDevice(CheckDevice.DEVICE_ID);
    }
}
