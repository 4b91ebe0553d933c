// Stand-in for the device-info kit's BLE reach (com.calverex.smart.device.info.sdk.bean.ConnectAbility).
package com.calverex.smart.device.info.sdk.bean;

public enum ConnectAbility {
    PHONE_AND_GATEWAY, GATEWAY, PHONE, UNKNOWN
}
