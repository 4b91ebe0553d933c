package com.calverex.smart.plugin.tunigroupcontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** A group and data points by id. */
public class GroupDpDataBean {
    public String groupId;
    public Map<String, Object> dps;
}
