// Stand-in for the platform's BLE plugin (com.calverex.smart.interior.api.IThingBlePlugin); PluginManager serves StandInBle.
package com.calverex.smart.interior.api;

import com.calverex.smart.android.ble.IThingBleManager;

public interface IThingBlePlugin {
    IThingBleManager getThingBleManager();

    com.calverex.smart.android.ble.IThingBleOperator getThingBleOperator();

    com.calverex.smart.android.ble.IThingBeaconManager getThingBeaconManager();
}
