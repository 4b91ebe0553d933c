package com.ps.app.lib_gateway;

import com.ps.app.lib_gateway.t1.activity.GatewayHomeActivity;
import com.ps.app.lib_gateway.t2.activity.T2GatewayHomeActivity;
import com.ps.app.main.lib.base.BaseContentProvider;
import com.ps.app.main.lib.utils.DeviceOpenUtil;

import skin.support.utils.ModuleInfoBean;
import skin.support.utils.ModuleInfoManager;

/**
 * Registers the gateway pages at app start, since content providers are created before the
 * Application runs.
 */
public class LibGatewayContentProvider extends BaseContentProvider {

    @Override
    public boolean onCreate() {
        // Same keys as CheckDevice.LIB_GATEWAY_U0_T1 and LIB_GATEWAY_U0_T2; t1 and t2 open
        // different home activities.
        DeviceOpenUtil.addCheckDeviceInterface("lib_gateway_u0_t1", new CheckDevice(GatewayHomeActivity.class));
        DeviceOpenUtil.addCheckDeviceInterface("lib_gateway_u0_t2", new CheckDevice(T2GatewayHomeActivity.class));

        // Records this module's build info with ModuleInfoManager.
        ModuleInfoBean skinMoudle = new ModuleInfoBean();
        skinMoudle.mName = BuildConfig.lib_name;
        skinMoudle.mVersion = BuildConfig.lib_version;
        skinMoudle.mBuildTime = BuildConfig.lib_build_time;
        skinMoudle.mBuildToolsVersion = BuildConfig.lib_buildToolsVersion;
        skinMoudle.mMinSdkVersion = BuildConfig.lib_minSdkVersion;
        skinMoudle.mTargetSdkVersion = BuildConfig.lib_targetSdkVersion;
        ModuleInfoManager.registerModule(skinMoudle);
        // Returns false; the provider serves no data and exists only for this setup.
        return false;
    }
}
