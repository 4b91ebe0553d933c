// Stand-in for the platform panel launcher (com.calverex.smart.panelcaller.event.PanelPreLoadErrorEvent): a subscriber of the event bus.
package com.calverex.smart.panelcaller.event;

import com.calverex.smart.panelcaller.event.type.PanelPreLoadErrorEventModel;

public interface PanelPreLoadErrorEvent {
    void onEventMainThread(PanelPreLoadErrorEventModel event);
}
