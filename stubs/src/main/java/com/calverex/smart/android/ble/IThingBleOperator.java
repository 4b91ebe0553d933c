// Stand-in for the platform's BLE operator (com.calverex.smart.android.ble.IThingBleOperator): bonding the phone with a device.
package com.calverex.smart.android.ble;

import com.calverex.smart.sdk.api.IResultCallback;

public interface IThingBleOperator {
    void createBond(String mac, IResultCallback callback);

    void removeBond(String mac, IResultCallback callback);

    /** Scans for BLE devices to pair and binds them to the home, for interval ms; each bound device's id is answered. */
    void startScanBindDevice(int interval, com.calverex.smart.android.ble.api.ScanType type, com.calverex.smart.home.sdk.callback.IThingResultCallback<String> callback);
}
