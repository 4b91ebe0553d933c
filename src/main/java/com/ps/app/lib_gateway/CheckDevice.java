/*
 * Opens a gateway control screen for a device. open copies fields of the SkipLibraryBean into
 * public static fields, hands the bean to the OTA manager, then delegates to the interface's
 * default open with the activity class given at construction. Every call overwrites the statics,
 * so they describe the most recently opened device.
 */
package com.ps.app.lib_gateway;

import com.blankj.utilcode.util.LogUtils;
import com.ps.app.main.lib.bean.SkipLibraryBean;
import com.ps.app.main.lib.ota.PsOtaManager;
import com.ps.app.main.lib.utils.CheckDeviceInterface;
import com.calverex.smart.home.sdk.bean.HomeBean;

/**
 * 所有跳转设备控制页面
 */
public class CheckDevice implements CheckDeviceInterface {

    /**
     * Target activity class passed to the inherited open.
     */
    private Class clazz;

    public CheckDevice(Class clazz) {
        this.clazz = clazz;
    }

    /**
     * These keys match the strings used to register instances in LibGatewayContentProvider.
     */
    public final static String LIB_GATEWAY_U0_T1 = "lib_gateway_u0_t1";
    public final static String LIB_GATEWAY_U0_T2 = "lib_gateway_u0_t2";
    public static HomeBean HOME_BEAN;
    public static String MESH_ID;//网关
    public static String DEVICE_ID;//设备id
    public static String COUNTRY_CODE;
    public static String LANGUAGE;
    public static String PID;
    public static String USER_ID;
    public static String DEVICE_NAME;
    public static long HOME_ID;
    public static String TAG = "";

    public static boolean IS_ADMIN;//登录此家庭的用户角色为管理员
    public static boolean IS_SHARE;//判断设备是否被分享

    public static String MODE_NAME = "";

    @Override
    public boolean open(SkipLibraryBean bean) {
        LogUtils.d("CheckDevice open");
        // bean.homeBean and bean.deviceBean are dereferenced without checks, so both must be
        // non-null.
        HOME_BEAN = bean.homeBean;
        MODE_NAME = bean.mName;
        HOME_ID = bean.homeBean.getHomeId();
        MESH_ID = bean.deviceBean.getMeshId();
        DEVICE_ID = bean.deviceBean.getDevId();
        LANGUAGE = bean.language;
        COUNTRY_CODE = bean.countryCode;
        PID = bean.deviceBean.getProductId();
        USER_ID = bean.apiUid;
        DEVICE_NAME = bean.deviceBean.getName();
        TAG = bean.tag;
        // A role value of 2 counts as admin; any other role gives false.
        IS_ADMIN = bean.homeBean.getRole() == 2;
        IS_SHARE = bean.isRemoveShare;
        // The T2 home checks this device's firmware through the OTA manager.
        PsOtaManager.getInstance().setSkipLibraryBean(bean);
        LogUtils.d("CheckDevice true");
        return CheckDeviceInterface.super.open(bean, clazz);
    }
}
