// Stand-in for the platform's BLE beacon manager (com.calverex.smart.android.ble.IThingBeaconManager): StandInBle
// keeps the devices whose beacons are being scanned for.
package com.calverex.smart.android.ble;

import java.util.List;

public interface IThingBeaconManager {
    void startScanBeacon(List<String> devIds);

    void stopScanBeacon(List<String> devIds);
}
