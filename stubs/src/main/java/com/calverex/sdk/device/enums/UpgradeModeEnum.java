// Stand-in for the platform SDK's firmware upgrade mode (com.calverex.sdk.device.enums.UpgradeModeEnum).
package com.calverex.sdk.device.enums;

public enum UpgradeModeEnum {
    NORMAL, PID
}
