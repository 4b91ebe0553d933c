// Stand-in for the platform scene core's extra PirDeviceDpExtra (com.calverex.scene.core.protocol.extra.usualimpl.PirDeviceDpExtra):
// a motion sensor condition's delay.
package com.calverex.scene.core.protocol.extra.usualimpl;

import com.calverex.scene.core.protocol.extra.Extra;

public class PirDeviceDpExtra extends Extra {
    public PirDeviceDpExtra(String delayTime) {
        super("delayTime", delayTime);
    }
}
