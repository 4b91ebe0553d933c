// Stand-in for the platform SDK's upgrade progress states (com.calverex.smart.android.device.enums.ThingDevUpgradeStatusEnum).
package com.calverex.smart.android.device.enums;

public enum ThingDevUpgradeStatusEnum {
    UPGRADING, SUCCESS, FAILURE, TIMEOUT;

    /** The state's code as the firmware update pages read it: 2 upgrading, 3 succeeded, 4 failed, 7 timed out. */
    public int getStatus() {
        switch (this) {
            case UPGRADING: return 2;
            case SUCCESS: return 3;
            case FAILURE: return 4;
            default: return 7;
        }
    }
}
