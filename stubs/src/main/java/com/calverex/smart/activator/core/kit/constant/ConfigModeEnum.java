// Stand-in for the platform pairing kit's pairing modes (com.calverex.smart.activator.core.kit.constant): EZ (the
// device listens for the Wi-Fi), AP (the phone joins the device's hotspot), BLE and the others it names. type is
// the mode's number in the cloud's catalogue (a device kind's link modes); 0 is no mode.
package com.calverex.smart.activator.core.kit.constant;

public enum ConfigModeEnum {
    EZ(1), AP(2), BLE(3), QC(4), WN(5),
    ZIGSUB(6), NB(7), GPRS(8), BT(9), SUB433(10), QRCODE(11), QC_NO_WIFI(12), WA(13), ROUTER_BOARDBAND(14),
    BT_QRCODE(15), THING_4G_GW(16);

    private final int type;

    ConfigModeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
