/*
 * Registers this module at process start. ContentProvider.onCreate runs before
 * Application.onCreate, so both gateway openers and the module's build info are in place before
 * any screen opens.
 */
package com.ps.app.lib_gateway;

import com.ps.app.lib_gateway.t1.activity.GatewayHomeActivity;
import com.ps.app.lib_gateway.t2.activity.T2GatewayHomeActivity;
import com.ps.app.main.lib.base.BaseContentProvider;
import com.ps.app.main.lib.utils.DeviceOpenUtil;

import skin.support.utils.ModuleInfoBean;
import skin.support.utils.ModuleInfoManager;

public class LibGatewayContentProvider extends BaseContentProvider {

    @Override
    public boolean onCreate() {
        // Each key maps to a CheckDevice bound to its own home activity, T1 or T2; the strings
        // equal the constants in CheckDevice.
        DeviceOpenUtil.addCheckDeviceInterface("lib_gateway_u0_t1", new CheckDevice(GatewayHomeActivity.class));
        DeviceOpenUtil.addCheckDeviceInterface("lib_gateway_u0_t2", new CheckDevice(T2GatewayHomeActivity.class));

        // Module metadata copied from the generated BuildConfig constants.
        ModuleInfoBean moduleInfoBean = new ModuleInfoBean();
        moduleInfoBean.mName = BuildConfig.lib_name;
        moduleInfoBean.mVersion = BuildConfig.lib_version;
        moduleInfoBean.mBuildTime = BuildConfig.lib_build_time;
        moduleInfoBean.mBuildToolsVersion = BuildConfig.lib_buildToolsVersion;
        moduleInfoBean.mMinSdkVersion = BuildConfig.lib_minSdkVersion;
        moduleInfoBean.mTargetSdkVersion = BuildConfig.lib_targetSdkVersion;
        ModuleInfoManager.registerModule(moduleInfoBean);
        return false;
    }
}
