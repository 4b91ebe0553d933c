// Stand-in for the platform SDK's BLE helpers (com.calverex.smart.android.device.utils.ThingBleUtil).
package com.calverex.smart.android.device.utils;

public class ThingBleUtil {
    /** Whether bit `bit` of a device's Bluetooth capability flags is set. */
    public static boolean parseBleDeviceCapability(int capability, int bit) {
        return (capability >> bit & 1) == 1;
    }
}
