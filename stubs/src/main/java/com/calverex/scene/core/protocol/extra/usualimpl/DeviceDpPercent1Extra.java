// Stand-in for the platform scene core's extra DeviceDpPercent1Extra (com.calverex.scene.core.protocol.extra.usualimpl.DeviceDpPercent1Extra):
// a number condition shown as a percentage (1 to 100).
package com.calverex.scene.core.protocol.extra.usualimpl;

import com.calverex.scene.core.protocol.extra.Extra;

public class DeviceDpPercent1Extra extends Extra {
    public DeviceDpPercent1Extra(String dpId, String percent) {
        super("percent1", java.util.Collections.singletonMap(dpId, percent));
    }
}
