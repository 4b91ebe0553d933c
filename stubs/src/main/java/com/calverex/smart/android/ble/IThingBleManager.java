// Stand-in for the platform SDK's Bluetooth manager (com.calverex.smart.android.ble.IThingBleManager).
package com.calverex.smart.android.ble;

public interface IThingBleManager {
    boolean isBleLocalOnlineByMaster(String devId);

    boolean isBleLocalOnline(String devId);
}
