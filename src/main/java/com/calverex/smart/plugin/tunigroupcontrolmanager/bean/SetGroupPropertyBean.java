package com.calverex.smart.plugin.tunigroupcontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** Properties the mini-app keeps on a group. */
public class SetGroupPropertyBean {
    public String groupId;
    public Map<String, Object> property;
}
