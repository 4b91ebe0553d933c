/*
 * Mutable, Serializable data for one row of the Wi-Fi list: the network's name and password, the
 * header's 5G label, and flags that the adapter reads to choose the layout, visibility, selection
 * and edit icon. The getters and setters do no checking.
 */
package com.caldator.v3.bean;

import java.io.Serializable;

public class V3WifiBean implements Serializable {
    private String wifiName;
    private String wifiPassword;
    /**
     * Label shown beside the 5G switch on the header row.
     */
    private String wifi5gText;
    private boolean isBind;
    /**
     * A current network stays visible in 2.4G-only mode and always gets the edit icon.
     */
    private boolean isCurrent;
    private boolean isSelect;
    /**
     * Read only on the header row, to show or hide the 5G switch.
     */
    private boolean visible5G;
    /**
     * Marks a 5G network, which is hidden and deselected while only 2.4G is on.
     */
    private boolean is5gWifi;
    //是否是机器热点
    private boolean isDeviceWifi;
    /**
     * True for a network not found in the scan; it is drawn grey, cannot be selected while a
     * listener is set, and its edit click is ignored.
     */
    private boolean isNotInSearch;

    /**
     * The value 1 marks the header row; any other value is a network entry.
     */
    private int layoutType;

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public void setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
    }

    public String getWifi5gText() {
        return wifi5gText;
    }

    public void setWifi5gText(String wifi5gText) {
        this.wifi5gText = wifi5gText;
    }

    public boolean isBind() {
        return isBind;
    }

    public void setBind(boolean bind) {
        isBind = bind;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isVisible5G() {
        return visible5G;
    }

    public void setVisible5G(boolean visible5G) {
        this.visible5G = visible5G;
    }

    public boolean isIs5gWifi() {
        return is5gWifi;
    }

    public void setIs5gWifi(boolean is5gWifi) {
        this.is5gWifi = is5gWifi;
    }

    public boolean isDeviceWifi() {
        return isDeviceWifi;
    }

    public void setDeviceWifi(boolean deviceWifi) {
        isDeviceWifi = deviceWifi;
    }

    public boolean isNotInSearch() {
        return isNotInSearch;
    }

    public void setNotInSearch(boolean notInSearch) {
        isNotInSearch = notInSearch;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }
}
