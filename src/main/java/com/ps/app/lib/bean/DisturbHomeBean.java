/*
 * Group row holding its own select flag and the device rows of one home. Nothing here ties the
 * group flag to the devices' flags, so callers must keep them in step.
 */
package com.ps.app.lib.bean;

import java.util.List;

/**
 * A home group of the do-not-disturb device list.
 */
public class DisturbHomeBean {

    private boolean select;
    private String name;
    private List<DisturbDeviceBean> disturbDeviceBeanList;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DisturbDeviceBean> getDisturbDeviceBeanList() {
        return disturbDeviceBeanList;
    }

    public void setDisturbDeviceBeanList(List<DisturbDeviceBean> disturbDeviceBeanList) {
        // The list is stored as passed, so changes made through it show in this group.
        this.disturbDeviceBeanList = disturbDeviceBeanList;
    }
}
