// Stand-in for the platform panel launcher (com.calverex.smart.panelcaller.event.EventSender): posts its events on the platform event bus.
package com.calverex.smart.panelcaller.event;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.panelcaller.event.type.PaneOpenEventModel;
import com.calverex.smart.panelcaller.event.type.PanelPreLoadErrorEventModel;

public class EventSender {
    public static void sendRreLoadErrorEvent(String icon, String msg, boolean isGroup) {
        ThingSmartSdk.getEventBus().post(new PanelPreLoadErrorEventModel(icon, msg, isGroup));
    }

    public static void notifyPanelOpen(String devId, long groupId) {
        ThingSmartSdk.getEventBus().post(new PaneOpenEventModel(devId, groupId));
    }
}
