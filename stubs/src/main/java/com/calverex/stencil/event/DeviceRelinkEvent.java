// Stand-in for the platform's event of a device that came back online (com.calverex.stencil.event.DeviceRelinkEvent): a subscriber of ThingSmartSdk's
// event bus gets it.
package com.calverex.stencil.event;

import com.calverex.stencil.event.type.DevRelinkEventModel;

public interface DeviceRelinkEvent {
    void onEvent(DevRelinkEventModel model);
}
