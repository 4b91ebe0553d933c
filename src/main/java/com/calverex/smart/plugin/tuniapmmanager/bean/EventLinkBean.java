package com.calverex.smart.plugin.tuniapmmanager.bean;

import java.util.Map;

/** The parameters of APM eventLink: a link's id, the index (0 to 9) of its point and the point's values. */
public class EventLinkBean {
    public String linkId;
    public int linkIndex;
    public Map<String, Object> params;
}
