// Stand-in for the platform pairing kit's scan callback (com.calverex.smart.activator.core.kit.callback).
package com.calverex.smart.activator.core.kit.callback;

import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean;
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanFailureBean;

public interface ThingActivatorScanCallback {
    /** A device the scan had not reported before. */
    void deviceFound(ThingActivatorScanDeviceBean device);

    /** A device reported again with nothing new. */
    void deviceRepeat(ThingActivatorScanDeviceBean device);

    /** A device reported again with new details (name, icon, modes). */
    void deviceUpdate(ThingActivatorScanDeviceBean device);

    void scanFailure(ThingActivatorScanFailureBean error);

    /** The scan ran out of time or was stopped. */
    void scanFinish();
}
