package com.ps.lib.hand.cleaner;

import android.app.Activity;

import com.ps.app.main.lib.bean.SkipLibraryBean;
import com.ps.app.main.lib.utils.CheckDeviceInterface;

/**
 * Opens a hand cleaner screen for a device; the device context is kept in static fields that hold
 * only the most recently opened device.
 */
public class CheckDevice implements CheckDeviceInterface {

    /**
     * Keys registered by HandCleanerContentProvider: t1 is the P11, t2 and t3 the F20 models.
     */
    public static final String LIB_HAND_CLEANER_U0_T1 = "lib_hand_cleaner_u0_t1";
    public static final String LIB_HAND_CLEANER_U0_T2 = "lib_hand_cleaner_u0_t2";
    public static final String LIB_HAND_CLEANER_U0_T3 = "lib_hand_cleaner_u0_t3";

    public static String DEVICE_ID;
    public static String DEVICE_NAME;
    public static String UUID;
    public static String TAG = "";
    public static String COUNTRY_CODE;
    public static long HOME_ID;
    public static boolean IS_ADMIN;
    public static boolean IS_SHARE;

    private final Class<? extends Activity> mActivityClass;

    public CheckDevice(Class<? extends Activity> activityClass) {
        mActivityClass = activityClass;
    }

    @Override
    public boolean open(SkipLibraryBean bean) {
        DEVICE_ID = bean.deviceBean.getDevId();
        DEVICE_NAME = bean.deviceBean.getName();
        UUID = bean.deviceBean.getUuid();
        TAG = bean.tag;
        COUNTRY_CODE = bean.countryCode;
        HOME_ID = bean.homeBean.getHomeId();
        // Role value 2 is treated as admin.
        IS_ADMIN = bean.homeBean.getRole() == 2;
        IS_SHARE = bean.isRemoveShare;
        return CheckDeviceInterface.super.open(bean, mActivityClass);
    }

    /**
     * Forgets the device when its screen closes.
     */
    public static void exit() {
        DEVICE_ID = null;
        DEVICE_NAME = null;
        UUID = null;
        TAG = "";
        COUNTRY_CODE = null;
        HOME_ID = 0;
        IS_ADMIN = false;
        IS_SHARE = false;
    }
}
