package com.ps.app.lib.bean;

import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * A row of the home device list: type 0 an owned device, 1 the title before shared devices, 2 a
 * shared device with the user who shared it.
 */
public class HomeDeviceBean {

    private int type;
    private DeviceBean deviceBean;
    private SharedUserInfoBean sharedUserInfoBean;

    public static HomeDeviceBean newInstance(int type, DeviceBean deviceBean, SharedUserInfoBean sharedUserInfoBean) {
        HomeDeviceBean bean = new HomeDeviceBean();
        bean.type = type;
        bean.deviceBean = deviceBean;
        bean.sharedUserInfoBean = sharedUserInfoBean;
        return bean;
    }

    public int getType() {
        return type;
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public SharedUserInfoBean getSharedUserInfoBean() {
        return sharedUserInfoBean;
    }
}
