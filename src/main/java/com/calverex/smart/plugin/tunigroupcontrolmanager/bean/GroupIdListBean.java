package com.calverex.smart.plugin.tunigroupcontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** The groups a mini-app listens to. */
public class GroupIdListBean {
    public List<String> groupIdList;
}
