/*
 * Callback interface with one method, called once a Bluetooth LE connection completes.
 */
package com.ps.app.lib_smart_lock.t3.utils;

public interface OnBleConnectListener {
    void onBleConnected();
}
