// Stand-in for the old-name SDK group plugin (com.tuya.smart.interior.api.ITuyaGroupPlugin): the platform
// stand-in's groups (StandInGroups) under their old names.
package com.tuya.smart.interior.api;

import com.calverex.smart.home.sdk.StandInGroups;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

public class ITuyaGroupPlugin {
    public ITuyaGroupPlugin getGroupCacheInstance() {
        return this;
    }

    public GroupBean getGroupBean(long groupId) {
        com.calverex.smart.sdk.bean.GroupBean g = StandInGroups.group(groupId);
        if (g == null) return null;
        GroupBean bean = new GroupBean();
        bean.setId(g.getId());
        bean.setName(g.getName());
        return bean;
    }

    public List<DeviceBean> getDeviceBeanList(long groupId) {
        List<DeviceBean> list = new ArrayList<>();
        com.calverex.smart.sdk.bean.GroupBean g = StandInGroups.group(groupId);
        if (g != null) {
            for (com.calverex.smart.sdk.bean.DeviceBean d : g.getDeviceBeans()) list.add(new DeviceBean(d));
        }
        return list;
    }

    public ITuyaGroup newGroupInstance(long groupId) {
        return new Group(groupId);
    }

    /** The old-name group handle: the stand-in's group handle under the old name. */
    static class Group extends StandInGroups.Group implements ITuyaGroup {
        Group(long groupId) {
            super(groupId);
        }
    }
}
