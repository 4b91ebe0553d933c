package com.caldator.rg.sweeper;

import com.blankj.utilcode.util.LogUtils;
import com.ps.app.main.lib.bean.SkipLibraryBean;
import com.ps.app.main.lib.utils.CheckDeviceInterface;

/**
 * Entry of the rg sweepers: keeps the opened device in static fields, which every screen of this
 * library reads, and opens the model's main screen.
 */
public class CheckDevice implements CheckDeviceInterface {
    public static boolean IS_ADMIN;
    public static boolean IS_SHARE;
    public static String PID;
    public static String UUID;
    public static String TAG;
    public static String DEVICE_NAME;
    public static long HOME_ID;
    public static String DEVICE_ID;
    public static String COUNTRY_CODE;

    private Class clazz;

    public CheckDevice(Class clazz) {
        this.clazz = clazz;
    }

    /**
     * The preference key of the "show the cleaning line" setting: one per device, its uuid.
     */
    public static String getMapLineSpName() {
        return UUID;
    }

    @Override
    public boolean open(SkipLibraryBean bean) {
        LogUtils.d("CheckDevice open");
        HOME_ID = bean.homeBean.getHomeId();
        DEVICE_ID = bean.deviceBean.getDevId();
        COUNTRY_CODE = bean.countryCode;
        PID = bean.deviceBean.getProductId();
        UUID = bean.deviceBean.getUuid();
        DEVICE_NAME = bean.deviceBean.getName();
        TAG = bean.tag;
        // Role 2 is the home's administrator.
        IS_ADMIN = bean.homeBean.getRole() == 2;
        IS_SHARE = bean.isRemoveShare;
        return CheckDeviceInterface.super.open(bean, clazz);
    }
}
