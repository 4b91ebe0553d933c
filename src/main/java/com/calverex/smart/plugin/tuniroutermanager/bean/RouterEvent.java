/*
 * A business event's name with its untyped data, passed to onRouterEvent.
 */
package com.calverex.smart.plugin.tuniroutermanager.bean;

public class RouterEvent {
    public String bizEventName;
    public Object bizEventData;
}
