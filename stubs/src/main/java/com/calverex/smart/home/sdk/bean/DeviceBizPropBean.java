// Stand-in for the platform SDK's device business properties (com.calverex.smart.home.sdk.bean.DeviceBizPropBean).
package com.calverex.smart.home.sdk.bean;

public class DeviceBizPropBean {
    public int bluetoothCapability;

    public int getBluetoothCapability() {
        return bluetoothCapability;
    }
}
