// Stand-in for the platform panel launcher (com.calverex.smart.panelcaller.event.PanelLoadCancelEvent): a subscriber of the event bus.
package com.calverex.smart.panelcaller.event;

import com.calverex.smart.panelcaller.event.type.PanelLoadCancelEventModel;

public interface PanelLoadCancelEvent {
    void onEventMainThread(PanelLoadCancelEventModel event);
}
