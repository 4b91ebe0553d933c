// Stand-in for the platform pairing kit's pairing modes (com.calverex.smart.activator.core.kit.constant): EZ (the
// device listens for the Wi-Fi), AP (the phone joins the device's hotspot), BLE and the others it names.
package com.calverex.smart.activator.core.kit.constant;

public enum ConfigModeEnum {
    EZ, AP, BLE, QC, WN
}
