// Stand-in for the platform OTA api's home firmware state (com.calverex.smart.panel.ota.enums.HomeUpgradeStatus):
// whether a device of the home has a new firmware, or the home's check has not finished.
package com.calverex.smart.panel.ota.enums;

public enum HomeUpgradeStatus {
    NOT_READY, NEW_VERSION, ALREADY_LATEST
}
