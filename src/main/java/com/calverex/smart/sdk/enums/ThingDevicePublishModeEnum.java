// The platform SDK's publish channels.
package com.calverex.smart.sdk.enums;

public enum ThingDevicePublishModeEnum {
    ThingDevicePublishModeLocal, ThingDevicePublishModeInternet, ThingDevicePublishModeAuto
}
