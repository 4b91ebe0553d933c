/*
 * Entry point the shared device-opening code calls for smart lock devices. open copies the chosen
 * device, home and user data into public static fields shared across the library. It then hands
 * off to the interface's default open with the activity class this instance was built with.
 * getDeviceCtrlInterface supplies a control object only for the T3 product id. All instances share
 * the static fields, so each open overwrites the values left by the previous device.
 */
package com.ps.app.lib_smart_lock;

import android.app.Activity;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.main.lib.bean.SkipLibraryBean;
import com.ps.app.main.lib.ota.PsOtaManager;
import com.ps.app.main.lib.utils.CheckDeviceInterface;
import com.ps.app.main.lib.utils.DeviceCtrlInterface;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.bean.DeviceBean;

public class CheckDevice implements CheckDeviceInterface {
    //T1智能锁
    public static final String LIB_SMART_LOCK_U0_T1 = "lib_smart_lock_u0_t1";
    //T2智能锁
    public static final String LIB_SMART_LOCK_U0_T2 = "lib_smart_lock_u0_t2";
    //T3智能锁
    public static final String LIB_SMART_LOCK_U0_T3 = "lib_smart_lock_u0_t3";

    public static final int DEVICE_TYPE = 4;

    public static final String GUIDE_TAG = "guide_tag_";
    public static String TAG;
    public static HomeBean HOME_BEAN;
    public static boolean IS_SHARE;
    public static DeviceBean DEVICE_BEAN;
    public static String DEVICE_ID;
    public static String UUID;
    public static String PID;
    public static String DEVICE_NAME;
    public static String USER_ID;
    public static long HOME_ID;
    public static SkipLibraryBean mSkipLibraryBean;
    public static final String AES_SMART_LOCK_KEY = "smartLockAESKeys";
    public static boolean IS_SUB;
    public static boolean IS_ADMIN;
    public static String COUNTRY_CODE;
    private Class<? extends Activity> mActivityClass;

    public CheckDevice(Class<? extends Activity> activityClass) {
        mActivityClass = activityClass;
    }

    /**
     * 检测设备入口，判断设备产品ID匹配各自的业务库
     */
    @Override
    public boolean open(SkipLibraryBean skipLibraryBean) {
        // deviceBean and homeBean are dereferenced without checks, so both must be non-null. All
        // statics are filled before delegating to the default open.
        DEVICE_NAME = skipLibraryBean.deviceBean.getName();
        DEVICE_ID = skipLibraryBean.deviceBean.getDevId();
        DEVICE_BEAN = skipLibraryBean.deviceBean;
        UUID = skipLibraryBean.deviceBean.getUuid();
        USER_ID = skipLibraryBean.apiUid;
        PID = skipLibraryBean.deviceBean.getParentId();
        IS_SHARE = skipLibraryBean.isRemoveShare;
        TAG = skipLibraryBean.tag;
        HOME_BEAN = skipLibraryBean.homeBean;
        // Admin means a home role of exactly 2, and any other role value gives false.
        IS_ADMIN = 2 == skipLibraryBean.homeBean.getRole();
        HOME_ID = skipLibraryBean.homeBean.getHomeId();
        mSkipLibraryBean = skipLibraryBean;
        COUNTRY_CODE = SPStaticUtils.getString("countryCode");
        // A device counts as a sub-device whenever its parent id is non-null, even if it is an
        // empty string. PID holds that same value.
        IS_SUB = skipLibraryBean.deviceBean.getParentId() != null;
        PsOtaManager.getInstance().setSkipLibraryBean(skipLibraryBean);
        return CheckDeviceInterface.super.open(skipLibraryBean, mActivityClass);
    }

    @Override
    public DeviceCtrlInterface getDeviceCtrlInterface(String productId, String displayProductId) {
        DeviceCtrlInterface deviceCtrlInterface = null;
        // Empty or null product ids, and every id other than the T3 one, return null.
        if (!TextUtils.isEmpty(productId)) {
            switch (productId) {
                case LIB_SMART_LOCK_U0_T3:
                    deviceCtrlInterface = new T3SmartLockDeviceCtrlInterface();
                    break;
            }
        }
        return deviceCtrlInterface;
    }
}
