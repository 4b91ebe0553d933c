// Stand-in for the platform BLE library's helpers (com.calverex.sdk.blelib.utils.BluetoothUtils): this phone's
// Bluetooth adapter.
package com.calverex.sdk.blelib.utils;

import android.bluetooth.BluetoothAdapter;

public class BluetoothUtils {
    public static boolean isBleSupported() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
