/*
 * Only select can change after construction. Name, devId and url are final, so ticking a row
 * changes just select.
 */
package com.ps.app.lib.bean;

/**
 * A device row of the do-not-disturb device list, ticked or not.
 */
public class DisturbDeviceBean {

    private boolean select;
    private final String name;
    private final String devId;
    private final String url;

    /**
     * The values are stored as given; nothing checks for null or empty ids.
     */
    public DisturbDeviceBean(boolean select, String name, String devId, String url) {
        this.select = select;
        this.name = name;
        this.devId = devId;
        this.url = url;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public String getDevId() {
        return devId;
    }

    public String getUrl() {
        return url;
    }
}
