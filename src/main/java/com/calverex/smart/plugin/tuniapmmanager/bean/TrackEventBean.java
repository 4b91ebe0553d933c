package com.calverex.smart.plugin.tuniapmmanager.bean;

import java.util.Map;

/** The parameters of APM beginEvent, trackEvent and endEvent: the timed event's name, its tag and values. */
public class TrackEventBean {
    public String eventName;
    public String identifier;
    public Map<String, Object> attributes;
    public Map<String, Object> infos;
}
