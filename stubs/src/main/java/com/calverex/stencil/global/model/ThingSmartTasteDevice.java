// Stand-in for the platform's demo ("taste") devices (com.calverex.stencil.global.model.ThingSmartTasteDevice):
// the seed has no demo devices.
package com.calverex.stencil.global.model;

import com.calverex.smart.sdk.bean.DeviceBean;

public class ThingSmartTasteDevice {
    private static final ThingSmartTasteDevice INSTANCE = new ThingSmartTasteDevice();

    public static ThingSmartTasteDevice getInstance() {
        return INSTANCE;
    }

    public DeviceBean getDev(String devId) {
        return null;
    }
}
