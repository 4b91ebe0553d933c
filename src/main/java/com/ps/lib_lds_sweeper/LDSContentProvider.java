package com.ps.lib_lds_sweeper;

import com.ps.app.main.lib.base.BaseContentProvider;
import com.ps.app.main.lib.utils.DeviceCtrlInterface;
import com.ps.app.main.lib.utils.DeviceOpenUtil;
import com.ps.lib_lds_sweeper.a900.activity.A900MainActivity;

import skin.support.utils.ModuleInfoBean;
import skin.support.utils.ModuleInfoManager;

/**
 * Registers the sweeper models with their main activities when the provider is created, and
 * records module version info.
 */
public class LDSContentProvider extends BaseContentProvider {

    @Override
    public boolean onCreate() {
        CheckDevice a900CheckDevice = new CheckDevice(A900MainActivity.class) {
            // the home list's start and dock buttons of the device's card
            @Override
            public DeviceCtrlInterface getDeviceCtrlInterface(String productId, String devId) {
                return new A900DeviceCtrlInterface(devId);
            }
        };
        DeviceOpenUtil.addCheckDeviceInterface("lib_900a", a900CheckDevice);
        DeviceOpenUtil.addCheckDeviceInterface("lib_lds_sweeper_u0_t5", a900CheckDevice);
        // The V100 (its OTA screen swapped in while it is open) and the M7 (t1 and t2 share one
        // entry), each with its home-card control.
        V100CheckDevice.register();
        // T6, T7 and T8 each replace both the equipment message screen and the OTA screen, and
        // remove both on recycle.
        T6CheckDevice.register();
        T7CheckDevice.register();
        T8CheckDevice.register();

        // The P2P devices list listener is added only through the agreement init manager, so it is
        // not hooked up here directly.
        P2PManager.followDevicesList();

        //版本说明
        ModuleInfoBean moduleInfoBean = new ModuleInfoBean();
        moduleInfoBean.mName = "lib_lds_sweeper";
        moduleInfoBean.mVersion = "3.0.3";
        moduleInfoBean.mBuildTime = "2024/08/20/16:11";
        moduleInfoBean.mBuildToolsVersion = "30.0.2";
        moduleInfoBean.mMinSdkVersion = "19";
        moduleInfoBean.mTargetSdkVersion = "30";
        ModuleInfoManager.registerModule(moduleInfoBean);

        // The lib_900a key registered above gets its own module info entry, with the same values
        // as lib_lds_sweeper.
        ModuleInfoBean mModuleInfoBean = new ModuleInfoBean();
        mModuleInfoBean.mName = "lib_900a";
        mModuleInfoBean.mVersion = "3.0.3";
        mModuleInfoBean.mBuildTime = "2024/08/20/16:11";
        mModuleInfoBean.mBuildToolsVersion = "30.0.2";
        mModuleInfoBean.mMinSdkVersion = "19";
        mModuleInfoBean.mTargetSdkVersion = "30";
        ModuleInfoManager.registerModule(mModuleInfoBean);

        // The provider supplies no data; onCreate is used only for this registration.
        return false;
    }

}
