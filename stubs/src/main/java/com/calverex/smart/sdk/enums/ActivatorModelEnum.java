// Stand-in for the platform SDK's Wi-Fi pairing modes (com.calverex.smart.sdk.enums.ActivatorModelEnum).
package com.calverex.smart.sdk.enums;

public enum ActivatorModelEnum {
    THING_EZ, THING_AP
}
