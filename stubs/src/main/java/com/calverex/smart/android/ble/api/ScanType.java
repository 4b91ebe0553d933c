// Stand-in for the platform SDK's BLE scan kinds (com.calverex.smart.android.ble.api.ScanType).
package com.calverex.smart.android.ble.api;

public enum ScanType {
    SINGLE, MESH, SIG_MESH, NORMAL, THING_BEACON, SINGLE_QR
}
