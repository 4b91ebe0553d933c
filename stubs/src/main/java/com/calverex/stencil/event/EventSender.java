// Stand-in for the platform's page events (com.calverex.stencil.event.EventSender): the events after a
// product-wide firmware upgrade; no page of the app listens to them.
package com.calverex.stencil.event;

public class EventSender {
    public static void closeBeforeActivity() {
    }

    public static void sendDevControlPanelOpenedEvent(String devId) {
    }
}
