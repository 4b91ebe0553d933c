// Stand-in for the platform's timer target kind (com.calverex.smart.android.device.enums.TimerDeviceTypeEnum).
package com.calverex.smart.android.device.enums;

public enum TimerDeviceTypeEnum {
    DEVICE
}
