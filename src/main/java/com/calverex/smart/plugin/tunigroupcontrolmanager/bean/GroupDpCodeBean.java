package com.calverex.smart.plugin.tunigroupcontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** A group and data points by code. */
public class GroupDpCodeBean {
    public String groupId;
    public Map<String, Object> dpCodes;
}
