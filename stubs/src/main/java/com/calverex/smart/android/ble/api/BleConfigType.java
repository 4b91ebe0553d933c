// Stand-in for the platform SDK's BLE advertisement kinds (com.calverex.smart.android.ble.api.BleConfigType): the
// provider that found a device (single BLE or mesh) and the pairing kind it advertises, as the scan result's
// providerName and configType.
package com.calverex.smart.android.ble.api;

public enum BleConfigType {
    PROVIDER_SINGLE_BLE("SingleBleProvider"),
    CONFIG_TYPE_SINGLE("config_type_single"),
    CONFIG_TYPE_WIFI("config_type_wifi"),
    CONFIG_TYPE_TOGETHER("config_type_together"),
    CONFIG_TYPE_ZIG_BEE("config_type_zigbee"),
    CONFIG_TYPE_BEACON("config_type_beacon"),
    CONFIG_TYPE_CAT1("config_type_cat1"),
    CONFIG_TYPE_WIFI_P3_PLUS_BLE_FIRST("config_type_wifi_p3_ble_first"),
    CONFIG_TYPE_WIFI_P4_PLUS_BLE_FIRST("config_type_wifi_p4_ble_first");

    private final String type;

    BleConfigType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
