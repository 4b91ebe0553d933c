// Stand-in for the platform scene core's extra DeviceTempDpExtra (com.calverex.scene.core.protocol.extra.usualimpl.DeviceTempDpExtra):
// a temperature condition's unit, the device's unit, scale and converted values.
package com.calverex.scene.core.protocol.extra.usualimpl;

import com.calverex.scene.core.protocol.extra.Extra;

import java.util.Map;

public class DeviceTempDpExtra extends Extra {
    public DeviceTempDpExtra(String tempUnit, String originTempUnit, int dpScale, Map<String, Integer> convertTemp) {
        super("tempUnit", tempUnit, "originTempUnit", originTempUnit, "dpScale", dpScale, "convertTemp", convertTemp);
    }
}
