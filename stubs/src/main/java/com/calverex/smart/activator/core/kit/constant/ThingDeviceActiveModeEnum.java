// Stand-in for the platform pairing kit's pairing modes of a found device (com.calverex.smart.activator.core.kit.constant).
package com.calverex.smart.activator.core.kit.constant;

public enum ThingDeviceActiveModeEnum {
    SINGLE_BLE, BLE_WIFI, MESH_GW, MESH_SUB, ZIGBEE_SUB, SIGMESH_SUB, BLE_CAT1, MULT_BLE, MULT_MODE, BEACON, LIGHTNING
}
