/*
 * Serializable so it can travel in an Intent or Bundle. It stores the flag and the id list as
 * given, with no check that they agree.
 */
package com.ps.app.lib.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The devices a do-not-disturb rule covers: all of them, or the listed ids.
 */
public class AppDisturbDeviceBean implements Serializable {

    private boolean allDevIds;
    private List<String> devIds;

    public AppDisturbDeviceBean(boolean allDevIds, List<String> devIds) {
        // The list is kept as passed, not copied, so later changes made by the caller show here.
        this.allDevIds = allDevIds;
        this.devIds = devIds;
    }

    public boolean isAllDevIds() {
        return allDevIds;
    }

    public void setAllDevIds(boolean allDevIds) {
        this.allDevIds = allDevIds;
    }

    public List<String> getDevIds() {
        return devIds;
    }

    public void setDevIds(List<String> devIds) {
        this.devIds = devIds;
    }
}
