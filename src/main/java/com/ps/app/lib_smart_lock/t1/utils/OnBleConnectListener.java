/*
 * Single-method callback interface whose implementer is notified through onBleConnected.
 */
package com.ps.app.lib_smart_lock.t1.utils;

public interface OnBleConnectListener {
     void onBleConnected();
}
