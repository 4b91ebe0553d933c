// Stand-in for the platform's alarm-timer event (com.calverex.stencil.event.AlarmTimerEvent): a subscriber of
// ThingSmartSdk's event bus gets a changed device timer.
package com.calverex.stencil.event;

import com.calverex.stencil.event.type.AlarmTimerEventModel;

public interface AlarmTimerEvent {
    void onEvent(AlarmTimerEventModel model);
}
