package com.ps.lib_lds_sweeper;

import com.ps.app.main.lib.utils.DeviceCtrlInterface;
import com.ps.app.main.lib.utils.DeviceOpenUtil;
import com.ps.lib_lds_sweeper.t8.activity.T8EquipmentMessageActivity;
import com.ps.lib_lds_sweeper.t8.activity.T8MainActivity;
import com.ps.lib_lds_sweeper.t8.activity.T8OtaActivity;

/**
 * The T8's entry, as LDSContentProvider registers it: as the T7's, with the T8's screens and home-card control.
 */
public class T8CheckDevice extends T7CheckDevice {

    public T8CheckDevice() {
        super(T8MainActivity.class, T8EquipmentMessageActivity.class, T8OtaActivity.class);
    }

    // the home list's start and dock buttons of the device's card
    @Override
    public DeviceCtrlInterface getDeviceCtrlInterface(String productId, String devId) {
        return new T8DeviceCtrlInterface(devId);
    }

    public static void register() {
        DeviceOpenUtil.addCheckDeviceInterface("lib_lds_sweeper_u0_t8", new T8CheckDevice());
    }
}
