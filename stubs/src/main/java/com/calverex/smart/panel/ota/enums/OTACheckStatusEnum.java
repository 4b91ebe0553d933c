// Stand-in for the platform OTA api's check status (com.calverex.smart.panel.ota.enums.OTACheckStatusEnum):
// the states its callers tell apart.
package com.calverex.smart.panel.ota.enums;

public enum OTACheckStatusEnum {
    READY, UPDATING, WAIT_FOR_WAKING, NO_NEW_VERSION
}
