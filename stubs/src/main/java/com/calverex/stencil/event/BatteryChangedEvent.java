// Stand-in for the platform's battery event listener (com.calverex.stencil.event.BatteryChangedEvent) on the SDK event bus.
package com.calverex.stencil.event;

import com.calverex.stencil.event.type.BatteryEventModel;

public interface BatteryChangedEvent {
    void onEvent(BatteryEventModel event);
}
