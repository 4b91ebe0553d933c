// Stand-in for the platform pairing kit's scan kinds (com.calverex.smart.activator.core.kit.constant).
package com.calverex.smart.activator.core.kit.constant;

public enum ThingActivatorScanType {
    BLUETOOTH, EZ, FREE_PWD, GW_ROUTER, SUB, LIGHTNING, LOCAL_GATEWAY, MATTER
}
