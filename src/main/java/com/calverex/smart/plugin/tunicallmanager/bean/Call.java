package com.calverex.smart.plugin.tunicallmanager.bean;

import java.util.Map;

/** The parameters of launchCall: whom to call, how long to ring (seconds) and the call's extras (its "category"). */
public class Call {
    public String targetId;
    public Integer timeout;
    public Map<String, Object> extra;
}
