package com.calverex.smart.plugin.tunigroupcontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** A group named by the mini-app. */
public class GroupBean {
    public String groupId;
}
