// Stand-in for the platform SDK's Matter device kinds (com.calverex.smart.sdk.enums.MatterDeviceTypeEnum): how a
// Matter device joins (over Wi-Fi or Thread). The stand-in platform finds no Matter devices.
package com.calverex.smart.sdk.enums;

public enum MatterDeviceTypeEnum {
    WIFI, THREAD
}
