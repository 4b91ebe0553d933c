package com.ps.lib_lds_sweeper;

import com.ps.app.main.lib.activity.OtaActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.DeviceCtrlInterface;
import com.ps.app.main.lib.utils.DeviceOpenUtil;
import com.ps.lib_lds_sweeper.m7.activity.M7MainActivity;
import com.ps.lib_lds_sweeper.v100.activity.V100MainActivity;
import com.ps.lib_lds_sweeper.v100.activity.V100OtaActivity;

/**
 * The V100's entry, as LDSContentProvider registers it: its main screen, its OTA screen in place of the app's
 * while it is open, and its home-card control. The M7's entry (tags t1 and t2) is registered beside it.
 */
public class V100CheckDevice extends CheckDevice {

    public V100CheckDevice() {
        super(V100MainActivity.class);
    }

    @Override
    public void initReplace() {
        ActivityReplaceManager.put(OtaActivity.class, V100OtaActivity.class);
    }

    @Override
    public void recycleReplace() {
        ActivityReplaceManager.remove(OtaActivity.class);
    }

    // the home list's start and dock buttons of the device's card
    @Override
    public DeviceCtrlInterface getDeviceCtrlInterface(String productId, String devId) {
        return new V100DeviceCtrlInterface(devId);
    }

    public static void register() {
        DeviceOpenUtil.addCheckDeviceInterface("lib_lds_sweeper_u0_t4", new V100CheckDevice());
        CheckDevice m7CheckDevice = new CheckDevice(M7MainActivity.class) {
            @Override
            public DeviceCtrlInterface getDeviceCtrlInterface(String productId, String devId) {
                return new M7DeviceCtrlInterface(devId);
            }
        };
        DeviceOpenUtil.addCheckDeviceInterface(LIB_LDS_SWEEPER_U0_T1, m7CheckDevice);
        DeviceOpenUtil.addCheckDeviceInterface(LIB_LDS_SWEEPER_U0_T2, m7CheckDevice);
    }
}
