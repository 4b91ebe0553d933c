/*
 * Registers the lock library when its content provider is created. It maps the T1 and T3 product
 * ids to CheckDevice instances, each bound to its own main activity. It then publishes this
 * module's name, version and build details, taken from BuildConfig.
 */
package com.ps.app.lib_smart_lock;

import com.ps.app.lib_smart_lock.t1.activity.T1MainActivity;
import com.ps.app.lib_smart_lock.t3.activity.T3MainActivity;
import com.ps.app.main.lib.base.BaseContentProvider;
import com.ps.app.main.lib.utils.DeviceOpenUtil;

import skin.support.utils.ModuleInfoBean;
import skin.support.utils.ModuleInfoManager;

/**
 * 设备业务库入口类，通过ContentProvider获取应用上下文。
 */
public class LibSmartLockProvider extends BaseContentProvider {
    @Override
    public boolean onCreate() {
        DeviceOpenUtil.addCheckDeviceInterface(CheckDevice.LIB_SMART_LOCK_U0_T1, new CheckDevice(T1MainActivity.class));
        DeviceOpenUtil.addCheckDeviceInterface(CheckDevice.LIB_SMART_LOCK_U0_T3, new CheckDevice(T3MainActivity.class));

        // Each field is copied from the generated build constants, so the registered info changes
        // only with a rebuild.
        ModuleInfoBean component = new ModuleInfoBean();
        component.mName = BuildConfig.lib_name;
        component.mVersion = BuildConfig.lib_version;
        component.mBuildTime = BuildConfig.lib_build_time;
        component.mBuildToolsVersion = BuildConfig.lib_buildToolsVersion;
        component.mMinSdkVersion = BuildConfig.lib_minSdkVersion;
        component.mTargetSdkVersion = BuildConfig.lib_targetSdkVersion;
        ModuleInfoManager.registerModule(component);
        return false;
    }
}
