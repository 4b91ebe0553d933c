package com.calverex.smart.plugin.tuniapmmanager.bean;

import java.util.Map;

/** The parameters of APM event: the event's id and its values. */
public class EventBean {
    public String eventId;
    public Map<String, Object> event;
}
