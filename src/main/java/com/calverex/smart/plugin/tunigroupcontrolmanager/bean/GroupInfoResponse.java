package com.calverex.smart.plugin.tunigroupcontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** A group whose information changed. */
public class GroupInfoResponse {
    public String groupId;
    public GroupInfo groupInfo;
}
