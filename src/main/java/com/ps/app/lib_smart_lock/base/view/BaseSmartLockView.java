package com.ps.app.lib_smart_lock.base.view;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.main.lib.uiview.TuyaDeviceView;

/**
 * View contract for smart lock screens; adds finish so presenters can close the screen.
 */
public interface BaseSmartLockView extends TuyaDeviceView {

    void finish();

    /**
     * The lock's info changed (a rename in the device settings): its new name is kept and the screen's
     * renameDeviceSuccess shows it.
     */
    @Override
    default void onDevInfoUpdate(String devId) {
        DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        if (devId.equals(CheckDevice.DEVICE_ID) && deviceBean != null) {
            CheckDevice.DEVICE_NAME = deviceBean.getName();
            renameDeviceSuccess();
        }
    }

}
