// Stand-in for the platform SDK's publish channels (com.calverex.smart.sdk.enums.ThingDevicePublishModeEnum).
package com.calverex.smart.sdk.enums;

public enum ThingDevicePublishModeEnum {
    ThingDevicePublishModeLocal, ThingDevicePublishModeInternet, ThingDevicePublishModeAuto
}
