/*
 * Opens a device screen. The device, user and home details from the SkipLibraryBean are copied
 * into public static fields. Then the interface's default open runs with the activity class given
 * at construction. The statics are shared across the module, and each open overwrites the previous
 * device's values.
 */
package com.ps.lib_lds_sweeper;

import android.app.Activity;

import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.main.lib.bean.SkipLibraryBean;
import com.ps.app.main.lib.utils.CheckDeviceInterface;

public class CheckDevice implements CheckDeviceInterface{

    public static final String LIB_LDS_SWEEPER_U0_T1 = "lib_lds_sweeper_u0_t1";

    public static final String LIB_LDS_SWEEPER_U0_T2 = "lib_lds_sweeper_u0_t2";

    public static String DEVICE_NAME;
    public static String DEVICE_ID;

    public static String USER_ID;

    public static String PID;
    public static boolean IS_SHARE;
    public static String TAG;
    public static final int DEVICE_TYPE = 3;

    public static boolean IS_ADMIN;
    public static long HOME_ID;

    public static String COUNTRY_CODE;

    private Class<? extends Activity> mActivityClass;

    public CheckDevice(Class<? extends Activity> activityClass){
        mActivityClass=activityClass;
    }



    @Override
    public boolean open(SkipLibraryBean bean) {

        DEVICE_NAME = bean.deviceBean.getName();
        DEVICE_ID = bean.deviceBean.getDevId();
        USER_ID = bean.apiUid;
        PID = bean.deviceBean.productId;
        IS_SHARE = bean.isRemoveShare;
        TAG = bean.tag;
        // The user counts as admin only when the home role equals 2.
        IS_ADMIN = bean.homeBean.getRole() ==2;
        HOME_ID = bean.homeBean.getHomeId();

        // Read from saved preferences under "countryCode"; every static is set before delegating,
        // so whatever the delegate starts sees them.
        COUNTRY_CODE = SPStaticUtils.getString("countryCode");
        return CheckDeviceInterface.super.open(bean, mActivityClass);
    }
}
