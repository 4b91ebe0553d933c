/*
 * Entry check for the filter device module. open copies the home, device, user and locale fields
 * from the SkipLibraryBean into public static fields. It then delegates to the interface's default
 * open, passing the target class given at construction. The statics are unset until open runs, and
 * afterwards they hold the values from the most recent call.
 */
package com.caldator.filter;

import com.blankj.utilcode.util.LogUtils;
import com.ps.app.main.lib.bean.SkipLibraryBean;
import com.ps.app.main.lib.utils.CheckDeviceInterface;

public class CheckDevice implements CheckDeviceInterface {
    public static String TAG;
    public static String PID;
    public static String DEVICE_NAME;
    public static String DEVICE_ID;
    public static String LANGUAGE;
    public static String COUNTRY_CODE;
    public static String USER_ID;
    public static long HOME_ID;
    public static boolean IS_ADMIN;
    public static boolean IS_SHARE;

    /**
     * Fixed device type constant; the LIB_FILTER and TASK_NAME strings below are plain constants
     * too.
     */
    public static final int DEVICE_TYPE = 2;             //设备类型
    public static final String LIB_FILTER_U0_T1 = "lib_filter_u0_t1";
    public static final String LIB_FILTER_U0_T2 = "lib_filter_u0_t2";
    public static final String LIB_FILTER_U0_T3 = "lib_filter_u0_t3";
    public static final String TASK_NAME = "A8TIMER";

    private Class clazz;

    public CheckDevice(Class clazz) {
        this.clazz = clazz;
    }

    @Override
    public boolean open(SkipLibraryBean bean) {
        LogUtils.d("CheckDevice open");
        HOME_ID = bean.homeBean.getHomeId();
        DEVICE_ID = bean.deviceBean.getDevId();
        LANGUAGE = bean.language;
        COUNTRY_CODE = bean.countryCode;
        PID = bean.deviceBean.getProductId();
        USER_ID = bean.apiUid;
        DEVICE_NAME = bean.deviceBean.getName();
        TAG = bean.tag;
        // Admin only when the home role equals 2; any other role value gives false.
        IS_ADMIN = bean.homeBean.getRole() == 2;
        IS_SHARE = bean.isRemoveShare;
        // The statics are assigned before this call. The class handed to the default open is the
        // one passed to the constructor.
        return CheckDeviceInterface.super.open(bean, clazz);
    }
}
