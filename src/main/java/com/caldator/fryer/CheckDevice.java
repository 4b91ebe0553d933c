/*
 * Captures the device and user details handed in when a fryer device is opened and stores them in
 * static fields that the module's screens read. It then passes the bean, together with the home
 * activity class given to the constructor, to the interface's default open and returns that
 * result. Each call overwrites the static fields, so they only ever describe the most recently
 * opened device.
 */
package com.caldator.fryer;

import com.blankj.utilcode.util.LogUtils;
import com.ps.app.main.lib.bean.SkipLibraryBean;
import com.ps.app.main.lib.utils.CheckDeviceInterface;

/**
 * @Description: 验证设备参数
 */
public class CheckDevice implements CheckDeviceInterface {
    /**
     * Sent as the device type in the settings bean built by the appointment screen's more button.
     */
    public static final int DEVICE_TYPE = 1;

    public static final String LIB_FRYER_U0_T1 = "lib_fryer_u0_t1";
    public static final String LIB_FRYER_U0_T2 = "lib_fryer_u0_t2";
    public static final String LIB_FRYER_U0_T3 = "lib_fryer_u0_t3";
    public static final String LIB_FRYER_U1_T1 = "lib_fryer_u1_t1";
    public static final String LIB_FRYER_U1_T3 = "lib_fryer_u1_t3";
    public static final String LIB_FRYER_U2_T1 = "lib_fryer_u2_t1";
    public static final String LIB_FRYER_U2_T2 = "lib_fryer_u2_t2";
    public static final String LIB_FRYER_U2_T3 = "lib_fryer_u2_t3";
    // 是否是管理员
    public static boolean IS_ADMIN;
    public static boolean IS_SHARE;
    public static String PID;
    public static String TAG;
    public static String USER_ID;
    public static String DEVICE_NAME;
    public static long HOME_ID;
    public static String DEVICE_ID;
    public static String LANGUAGE;
    public static String COUNTRY_CODE;
    public static String MODE_NAME;

    private Class clazz;

    /**
     * The provider passes a home activity class here, and open forwards it to the interface's
     * default open.
     */
    public CheckDevice(Class clazz) {
        this.clazz = clazz;
    }

    @Override
    public boolean open(SkipLibraryBean bean) {
        LogUtils.d("CheckDevice open");
        MODE_NAME = bean.mName.toLowerCase();
        HOME_ID = bean.homeBean.getHomeId();
        DEVICE_ID = bean.deviceBean.getDevId();
        LANGUAGE = bean.language;
        COUNTRY_CODE = bean.countryCode;

        PID = bean.deviceBean.getProductId();
        USER_ID = bean.apiUid;
        DEVICE_NAME = bean.deviceBean.getName();
        TAG = bean.tag;
        // Admin status depends only on the home role being 2; any other role leaves IS_ADMIN
        // false.
        IS_ADMIN = bean.homeBean.getRole() == 2;
        IS_SHARE = bean.isRemoveShare;
        LogUtils.d("CheckDevice true");
        return CheckDeviceInterface.super.open(bean, clazz);
    }
}
