// Stand-in for the platform SDK's upgrade progress states (com.calverex.smart.android.device.enums.ThingDevUpgradeStatusEnum).
package com.calverex.smart.android.device.enums;

public enum ThingDevUpgradeStatusEnum {
    UPGRADING, SUCCESS, FAILURE, TIMEOUT
}
