// Stand-in for the platform's BLE beacon scanner (com.calverex.smart.android.ble.IThingBeaconManager).
package com.calverex.smart.android.ble;

import java.util.List;

public interface IThingBeaconManager {
    void startScanBeacon(List<String> devIds);

    void stopScanBeacon(List<String> devIds);
}
