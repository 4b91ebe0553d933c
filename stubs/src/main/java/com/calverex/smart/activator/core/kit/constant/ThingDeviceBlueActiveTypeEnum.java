// Stand-in for the platform pairing kit's Bluetooth pairing kinds (com.calverex.smart.activator.core.kit.constant).
package com.calverex.smart.activator.core.kit.constant;

public enum ThingDeviceBlueActiveTypeEnum {
    SINGLE_BLE, MULT_MODE, BLE_WIFI, ZIGBEE_SUB, BEACON, BLE_CAT1, BLE_WIFI_BLE_FIRST, MESH_GW, MESH_SUB, SIGMESH_SUB
}
