// Stand-in for the platform scene core's extra DeviceDpPercentExtra (com.calverex.scene.core.protocol.extra.usualimpl.DeviceDpPercentExtra):
// a number condition shown as a percentage (0 to 100).
package com.calverex.scene.core.protocol.extra.usualimpl;

import com.calverex.scene.core.protocol.extra.Extra;

public class DeviceDpPercentExtra extends Extra {
    public DeviceDpPercentExtra(String dpId, String percent) {
        super("percent", java.util.Collections.singletonMap(dpId, percent));
    }
}
