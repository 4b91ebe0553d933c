// Stand-in for the platform's BLE manager (com.calverex.smart.android.ble.IThingBleManager).
package com.calverex.smart.android.ble;

public interface IThingBleManager {
    boolean isBleLocalOnlineByMaster(String devId);
}
