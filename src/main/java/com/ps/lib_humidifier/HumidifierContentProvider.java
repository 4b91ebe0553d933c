/*
 * Registers this module's device launchers and build details when the content provider is created.
 * Two keys share one CheckDevice built for H8MainActivity, and a third gets its own for
 * LH650MainActivity. A ModuleInfoBean carrying the module's name and build settings is then handed
 * to ModuleInfoManager.
 */
package com.ps.lib_humidifier;

import com.ps.app.main.lib.base.BaseContentProvider;
import com.ps.app.main.lib.utils.DeviceOpenUtil;
import com.ps.lib_humidifier.activity.H8MainActivity;
import com.ps.lib_humidifier.activity.LH650MainActivity;

import skin.support.utils.ModuleInfoBean;
import skin.support.utils.ModuleInfoManager;

public class HumidifierContentProvider extends BaseContentProvider {

    @Override
    public boolean onCreate() {
        CheckDevice checkDevice_000 = new CheckDevice(H8MainActivity.class);
        DeviceOpenUtil.addCheckDeviceInterface("lib_humidifier_u0_t1", checkDevice_000);
        DeviceOpenUtil.addCheckDeviceInterface("lib_humidifier_u0_t2", checkDevice_000);

        DeviceOpenUtil.addCheckDeviceInterface("lib_humidifier_u0_t3", new CheckDevice(LH650MainActivity.class));

        ModuleInfoBean moduleInfoBean=new ModuleInfoBean();
        moduleInfoBean.mName="lib_humidifier";
        moduleInfoBean.mVersion="2.1.0";
        moduleInfoBean.mBuildTime="2022/01/21/14:34";
        moduleInfoBean.mBuildToolsVersion="30.0.2";
        moduleInfoBean.mMinSdkVersion="19";
        moduleInfoBean.mTargetSdkVersion="30";
        ModuleInfoManager.registerModule(moduleInfoBean);
        // Returns false after the registrations.
        return false;
    }
}
