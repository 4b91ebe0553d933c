package com.ps.lib_lds_sweeper;

import com.ps.app.main.lib.activity.EquipmentMessageActivity;
import com.ps.app.main.lib.activity.OtaActivity;
import com.ps.app.main.lib.base.BaseContentProvider;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.DeviceOpenUtil;
import com.ps.lib_lds_sweeper.a900.activity.A900MainActivity;
import com.ps.lib_lds_sweeper.m7.activity.M7MainActivity;
import com.ps.lib_lds_sweeper.v100.activity.V100MainActivity;
import com.ps.lib_lds_sweeper.v100.activity.V100OtaActivity;

import skin.support.utils.ModuleInfoBean;
import skin.support.utils.ModuleInfoManager;

/**
 * Registers the sweeper models with their main activities when the provider is created, and
 * records module version info.
 */
public class LDSContentProvider extends BaseContentProvider {

    @Override
    public boolean onCreate() {
        CheckDevice m7CheckDevice = new CheckDevice(M7MainActivity.class);
        // Both keys share one CheckDevice and open the same M7 main screen.
        DeviceOpenUtil.addCheckDeviceInterface("lib_lds_sweeper_u0_t1", m7CheckDevice);
        DeviceOpenUtil.addCheckDeviceInterface("lib_lds_sweeper_u0_t2", m7CheckDevice);
        CheckDevice a900CheckDevice = new CheckDevice(A900MainActivity.class);
        DeviceOpenUtil.addCheckDeviceInterface("lib_900a", a900CheckDevice);
        DeviceOpenUtil.addCheckDeviceInterface("lib_lds_sweeper_u0_t5", a900CheckDevice);
        // While a V100 is open, the generic OTA screen is swapped for the V100 version;
        // recycleReplace must remove exactly what initReplace put in.
        CheckDevice v100CheckDevice = new CheckDevice(V100MainActivity.class) {
            @Override
            public void initReplace() {
                ActivityReplaceManager.put(OtaActivity.class, V100OtaActivity.class);
            }

            @Override
            public void recycleReplace() {
                ActivityReplaceManager.remove(OtaActivity.class);
            }
        };
        DeviceOpenUtil.addCheckDeviceInterface("lib_lds_sweeper_u0_t4", v100CheckDevice);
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
