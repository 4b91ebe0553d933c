/*
 * Mutable holder for one device's display data: ids, name, icon address, product id, and home and
 * room names. It also carries online and checked flags, all set and read through plain accessors.
 */
package com.calverex.smart.group.manager.bean;

public class GroupInfo {
    /**
     * Held alongside devId with no link enforced between the two; both are plain strings the
     * caller sets.
     */
    private String nodeId;
    private String devId;
    private String iconUrl;

    private String devName;
    /**
     * Starts false, like isOnline, and only setChecked changes it within this class.
     */
    private boolean checked;
    /**
     * Read through isOnline() and written through setOnline(boolean); the setter name drops the is
     * prefix.
     */
    private boolean isOnline;
    private String productId;
    private String belongHomeName;
    private String belongRoomName;

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getBelongHomeName() {
        return belongHomeName;
    }

    public void setBelongHomeName(String belongHomeName) {
        this.belongHomeName = belongHomeName;
    }

    public String getBelongRoomName() {
        return belongRoomName;
    }

    public void setBelongRoomName(String belongRoomName) {
        this.belongRoomName = belongRoomName;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
