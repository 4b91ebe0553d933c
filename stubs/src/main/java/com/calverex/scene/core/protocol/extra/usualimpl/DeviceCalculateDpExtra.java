// Stand-in for the platform scene core's extra DeviceCalculateDpExtra (com.calverex.scene.core.protocol.extra.usualimpl.DeviceCalculateDpExtra):
// a duration condition's calculation and time window.
package com.calverex.scene.core.protocol.extra.usualimpl;

import com.calverex.scene.core.protocol.extra.Extra;

public class DeviceCalculateDpExtra extends Extra {
    public DeviceCalculateDpExtra(String calType, long timeWindow, Long maxSeconds) {
        super("calType", calType, "timeWindow", timeWindow, "maxSeconds", maxSeconds);
    }
}
