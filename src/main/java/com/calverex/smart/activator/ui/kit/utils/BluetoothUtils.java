package com.calverex.smart.activator.ui.kit.utils;

/**
 * Whether the phone has a Bluetooth adapter and whether it is switched on (the platform BLE library's answer).
 */
public class BluetoothUtils {
    public static boolean isSupportBluetooth() {
        return com.calverex.sdk.blelib.utils.BluetoothUtils.isBleSupported();
    }

    public static boolean isBluetoothEnabled() {
        return com.calverex.sdk.blelib.utils.BluetoothUtils.isBluetoothEnabled();
    }
}
