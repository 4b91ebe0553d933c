package com.calverex.smart.panel.usecase.panelmore.service;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * The settings menu's use cases: whether the user administers a device (an administrator of the home that
 * holds it; a shared device is not administered).
 */
public class PanelMoreUseCaseService extends MicroService {
    /** Null when the device is not known. */
    public Boolean isAdmin(String devId) {
        DeviceBean device = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        if (device == null) {
            return null;
        }
        if (device.getIsShare()) {
            return false;
        }
        HomeBean home = ThingHomeSdk.getDataInstance().getHomeBean(device.getHomeId());
        return home != null && home.isAdmin();
    }
}
