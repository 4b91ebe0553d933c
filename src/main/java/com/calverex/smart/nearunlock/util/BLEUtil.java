package com.calverex.smart.nearunlock.util;

import android.bluetooth.BluetoothAdapter;

/**
 * The phone's Bluetooth, which near-unlock reaches the lock with.
 */
public class BLEUtil {
    /** Whether the phone has Bluetooth and it is switched on. */
    public static boolean checkBLEEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
