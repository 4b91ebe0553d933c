package com.ps.lib_lds_sweeper;

import com.ps.app.main.lib.utils.DeviceCtrlInterface;
import com.ps.app.main.lib.utils.DeviceOpenUtil;
import com.ps.lib_lds_sweeper.t6.activity.T6EquipmentMessageActivity;
import com.ps.lib_lds_sweeper.t6.activity.T6MainActivity;
import com.ps.lib_lds_sweeper.t6.activity.T6OtaActivity;

/**
 * The T6's entry, as LDSContentProvider registers it: as the T7's, with the T6's screens and home-card control.
 */
public class T6CheckDevice extends T7CheckDevice {

    public T6CheckDevice() {
        super(T6MainActivity.class, T6EquipmentMessageActivity.class, T6OtaActivity.class);
    }

    // the home list's start and dock buttons of the device's card
    @Override
    public DeviceCtrlInterface getDeviceCtrlInterface(String productId, String devId) {
        return new T6DeviceCtrlInterface(devId);
    }

    public static void register() {
        DeviceOpenUtil.addCheckDeviceInterface("lib_lds_sweeper_u0_t6", new T6CheckDevice());
    }
}
