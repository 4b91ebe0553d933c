/*
 * Registers each sweeper model with the app when the provider starts. Each product key maps to a
 * CheckDevice that names the model's main activity and has a factory that builds its
 * DeviceCtrlInterface for a device id. Some entries also swap the shared OTA and equipment-message
 * screens for model-specific ones through ActivityReplaceManager, and undo the swap in
 * recycleReplace. It then hooks P2PManager into the device list through the auto-init manager and
 * records two module info entries.
 */
package com.ps.lib_lds_sweeper;

import com.ps.app.main.lib.activity.EquipmentMessageActivity;
import com.ps.app.main.lib.activity.OtaActivity;
import com.ps.app.main.lib.base.BaseContentProvider;
import com.ps.app.main.lib.libconfig.AgreeAgreementInitManager;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.DeviceCtrlInterface;
import com.ps.app.main.lib.utils.DeviceOpenUtil;
import com.ps.app.main.lib.utils.DevicesListUtil;
import com.ps.lib_lds_sweeper.a900.activity.A900MainActivity;
import com.ps.lib_lds_sweeper.m7.activity.M7MainActivity;
import com.ps.lib_lds_sweeper.t6.activity.T6EquipmentMessageActivity;
import com.ps.lib_lds_sweeper.t6.activity.T6MainActivity;
import com.ps.lib_lds_sweeper.t6.activity.T6OtaActivity;
import com.ps.lib_lds_sweeper.t7.activity.T7EquipmentMessageActivity;
import com.ps.lib_lds_sweeper.t7.activity.T7MainActivity;
import com.ps.lib_lds_sweeper.t7.activity.T7OtaActivity;
import com.ps.lib_lds_sweeper.t8.activity.T8EquipmentMessageActivity;
import com.ps.lib_lds_sweeper.t8.activity.T8MainActivity;
import com.ps.lib_lds_sweeper.t8.activity.T8OtaActivity;
import com.ps.lib_lds_sweeper.v100.activity.V100MainActivity;
import com.ps.lib_lds_sweeper.v100.activity.V100OtaActivity;

import skin.support.utils.ModuleInfoBean;
import skin.support.utils.ModuleInfoManager;

public class LDSContentProvider extends BaseContentProvider {

    @Override
    public boolean onCreate() {
        // One CheckDevice serves two product keys, so both open M7MainActivity and get an M7
        // controller.
        CheckDevice m7CheckDevice = new CheckDevice(M7MainActivity.class) {
            // each model's entry also gives its home-card control: the start and dock buttons on its card
            @Override
            public DeviceCtrlInterface getDeviceCtrlInterface(String productId, String devId) {
                return new M7DeviceCtrlInterface(devId);
            }
        };
        DeviceOpenUtil.addCheckDeviceInterface("lib_lds_sweeper_u0_t1", m7CheckDevice);
        DeviceOpenUtil.addCheckDeviceInterface("lib_lds_sweeper_u0_t2", m7CheckDevice);
        // The 900a key and u0_t5 share this entry.
        CheckDevice a900CheckDevice = new CheckDevice(A900MainActivity.class) {
            @Override
            public DeviceCtrlInterface getDeviceCtrlInterface(String productId, String devId) {
                return new A900DeviceCtrlInterface(devId);
            }
        };
        DeviceOpenUtil.addCheckDeviceInterface("lib_900a", a900CheckDevice);
        DeviceOpenUtil.addCheckDeviceInterface("lib_lds_sweeper_u0_t5", a900CheckDevice);
        CheckDevice v100CheckDevice = new CheckDevice(V100MainActivity.class) {
            @Override
            public void initReplace() {
                ActivityReplaceManager.put(OtaActivity.class, V100OtaActivity.class);
            }

            @Override
            public void recycleReplace() {
                ActivityReplaceManager.remove(OtaActivity.class);
            }

            @Override
            public DeviceCtrlInterface getDeviceCtrlInterface(String productId, String devId) {
                return new V100DeviceCtrlInterface(devId);
            }
        };
        DeviceOpenUtil.addCheckDeviceInterface("lib_lds_sweeper_u0_t4", v100CheckDevice);
        // T6, T7 and T8 each replace both the equipment-message and the OTA screens, and each
        // removes both keys on recycle.
        DeviceOpenUtil.addCheckDeviceInterface("lib_lds_sweeper_u0_t6", new CheckDevice(T6MainActivity.class) {
            @Override
            public void initReplace() {
                ActivityReplaceManager.put(EquipmentMessageActivity.class, T6EquipmentMessageActivity.class);
                ActivityReplaceManager.put(OtaActivity.class, T6OtaActivity.class);
            }

            @Override
            public void recycleReplace() {
                ActivityReplaceManager.remove(EquipmentMessageActivity.class);
                ActivityReplaceManager.remove(OtaActivity.class);
            }

            @Override
            public DeviceCtrlInterface getDeviceCtrlInterface(String productId, String devId) {
                return new T6DeviceCtrlInterface(devId);
            }
        });
        DeviceOpenUtil.addCheckDeviceInterface("lib_lds_sweeper_u0_t7", new CheckDevice(T7MainActivity.class) {
            @Override
            public void initReplace() {
                ActivityReplaceManager.put(EquipmentMessageActivity.class, T7EquipmentMessageActivity.class);
                ActivityReplaceManager.put(OtaActivity.class, T7OtaActivity.class);
            }

            @Override
            public void recycleReplace() {
                ActivityReplaceManager.remove(EquipmentMessageActivity.class);
                ActivityReplaceManager.remove(OtaActivity.class);
            }

            @Override
            public DeviceCtrlInterface getDeviceCtrlInterface(String productId, String devId) {
                return new T7DeviceCtrlInterface(devId);
            }
        });
        DeviceOpenUtil.addCheckDeviceInterface("lib_lds_sweeper_u0_t8", new CheckDevice(T8MainActivity.class) {
            @Override
            public void initReplace() {
                ActivityReplaceManager.put(EquipmentMessageActivity.class, T8EquipmentMessageActivity.class);
                ActivityReplaceManager.put(OtaActivity.class, T8OtaActivity.class);
            }

            @Override
            public void recycleReplace() {
                ActivityReplaceManager.remove(EquipmentMessageActivity.class);
                ActivityReplaceManager.remove(OtaActivity.class);
            }

            @Override
            public DeviceCtrlInterface getDeviceCtrlInterface(String productId, String devId) {
                return new T8DeviceCtrlInterface(devId);
            }
        });

        // Adding P2PManager as a device list listener waits until AgreeAgreementInitManager runs
        // its auto-init interfaces, which receive the application.
        AgreeAgreementInitManager.getInstance().addAutoInitInterface(mApplication -> DevicesListUtil.getInstance()
                .addDevicesListListener(P2PManager.getInstance()));

        //版本说明
        ModuleInfoBean moduleInfoBean = new ModuleInfoBean();
        moduleInfoBean.mName = "lib_lds_sweeper";
        moduleInfoBean.mVersion = "3.0.3";
        moduleInfoBean.mBuildTime = "2024/08/20/16:11";
        moduleInfoBean.mBuildToolsVersion = "30.0.2";
        moduleInfoBean.mMinSdkVersion = "19";
        moduleInfoBean.mTargetSdkVersion = "30";
        ModuleInfoManager.registerModule(moduleInfoBean);

        // The same build fields again, recorded under the 900a module name.
        ModuleInfoBean mModuleInfoBean = new ModuleInfoBean();
        mModuleInfoBean.mName = "lib_900a";
        mModuleInfoBean.mVersion = "3.0.3";
        mModuleInfoBean.mBuildTime = "2024/08/20/16:11";
        mModuleInfoBean.mBuildToolsVersion = "30.0.2";
        mModuleInfoBean.mMinSdkVersion = "19";
        mModuleInfoBean.mTargetSdkVersion = "30";
        ModuleInfoManager.registerModule(mModuleInfoBean);

        return false;
    }

}
