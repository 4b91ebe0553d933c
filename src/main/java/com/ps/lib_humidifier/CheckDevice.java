/*
 * Copies the opened device's home id, device id, name, country code, tag, role check and share
 * flag from the launch bean into static fields, then passes the bean and the screen class given at
 * construction to the interface's default open. The humidifier screens and presenter read these
 * statics, so open must run before those screens start.
 */
package com.ps.lib_humidifier;

import com.ps.app.main.lib.bean.SkipLibraryBean;
import com.ps.app.main.lib.utils.CheckDeviceInterface;

/**
 * 加湿器设备入口：记录打开的设备后进入型号主页（HumidifierContentProvider 按 tag 注册）
 */
public class CheckDevice implements CheckDeviceInterface {

    public static boolean IS_ADMIN;
    public static boolean IS_SHARE;
    public static String TAG;
    public static String DEVICE_NAME;
    public static String DEVICE_ID;
    public static long HOME_ID;
    public static String COUNTRY_CODE;

    private final Class clazz;

    public CheckDevice(Class clazz) {
        this.clazz = clazz;
    }

    @Override
    public boolean open(SkipLibraryBean bean) {
        HOME_ID = bean.homeBean.getHomeId();
        DEVICE_ID = bean.deviceBean.getDevId();
        DEVICE_NAME = bean.deviceBean.getName();
        COUNTRY_CODE = bean.countryCode;
        TAG = bean.tag;
        IS_ADMIN = bean.homeBean.getRole() == 2;
        IS_SHARE = bean.isRemoveShare;
        return CheckDeviceInterface.super.open(bean, clazz);
    }
}
