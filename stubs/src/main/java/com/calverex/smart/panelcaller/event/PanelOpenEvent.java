// Stand-in for the platform panel launcher (com.calverex.smart.panelcaller.event.PanelOpenEvent): a subscriber of the event bus.
package com.calverex.smart.panelcaller.event;

import com.calverex.smart.panelcaller.event.type.PaneOpenEventModel;

public interface PanelOpenEvent {
    void onEventMainThread(PaneOpenEventModel event);
}
