// Stand-in for the platform SDK's Wi-Fi pairing modes (com.tuya.smart.sdk.enums.ActivatorModelEnum).
package com.tuya.smart.sdk.enums;

public enum ActivatorModelEnum {
    TY_EZ, TY_AP
}
