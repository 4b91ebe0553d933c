// The platform SDK's Wi-Fi pairing modes.
package com.calverex.smart.sdk.enums;

public enum ActivatorModelEnum {
    THING_EZ, THING_AP
}
