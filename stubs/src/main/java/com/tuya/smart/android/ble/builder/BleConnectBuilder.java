// Stand-in for the old-name SDK BLE connection request (com.tuya.smart.android.ble.builder.BleConnectBuilder):
// the new-name BleConnectBuilder under its old name.
package com.tuya.smart.android.ble.builder;

public class BleConnectBuilder extends com.calverex.smart.android.ble.builder.BleConnectBuilder {
}
