/*
 * Registers the sweeper module's device launchers and module details when the content provider is
 * created. Both sweeper keys map to one CheckDevice that opens M7MainActivity, and the "lib_900a"
 * key gets a separate one for A900MainActivity. Two ModuleInfoBean entries, for "lib_lds_sweeper"
 * and "lib_900a", are registered with the same build settings.
 */
package com.ps.lib_lds_sweeper;

import com.ps.app.main.lib.base.BaseContentProvider;
import com.ps.app.main.lib.utils.DeviceOpenUtil;
import com.ps.lib_lds_sweeper.a900.activity.A900MainActivity;
import com.ps.lib_lds_sweeper.m7.activity.M7MainActivity;

import skin.support.utils.ModuleInfoBean;
import skin.support.utils.ModuleInfoManager;

public class M7ContentProvider extends BaseContentProvider {

    @Override
    public boolean onCreate() {
        // One instance serves both keys, so either key opens the same activity class.
        CheckDevice check = new CheckDevice(M7MainActivity.class);
        DeviceOpenUtil.addCheckDeviceInterface(CheckDevice.LIB_LDS_SWEEPER_U0_T1, check);
        DeviceOpenUtil.addCheckDeviceInterface(CheckDevice.LIB_LDS_SWEEPER_U0_T2, check);

        DeviceOpenUtil.addCheckDeviceInterface("lib_900a", new CheckDevice(A900MainActivity.class));



        ModuleInfoBean moduleInfoBean_M7=new ModuleInfoBean();
        moduleInfoBean_M7.mName="lib_lds_sweeper";
        moduleInfoBean_M7.mVersion="2.1.0";
        moduleInfoBean_M7.mBuildTime="2022/01/21/14:11";
        moduleInfoBean_M7.mBuildToolsVersion="30.0.2";
        moduleInfoBean_M7.mMinSdkVersion="19";
        moduleInfoBean_M7.mTargetSdkVersion="30";
        ModuleInfoManager.registerModule(moduleInfoBean_M7);



        ModuleInfoBean moduleInfoBean=new ModuleInfoBean();
        moduleInfoBean.mName="lib_900a";
        moduleInfoBean.mVersion="2.1.0";
        moduleInfoBean.mBuildTime="2022/01/21/14:11";
        moduleInfoBean.mBuildToolsVersion="30.0.2";
        moduleInfoBean.mMinSdkVersion="19";
        moduleInfoBean.mTargetSdkVersion="30";
        ModuleInfoManager.registerModule(moduleInfoBean);

        // Returns false once both modules are registered.
        return false;


    }
}
