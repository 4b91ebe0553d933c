/*
 * Serializable holder for one row of the Wi-Fi list, with plain getters and setters that do no
 * checks.
 */
package com.caldator.v2.bean;

import java.io.Serializable;

public class V2WifiBean implements Serializable {

    private String wifiName;

    private String wifiPassword;

    /**
     * Label shown beside the 5G switch on a type-1 row.
     */
    private String wifi5gText;

    private boolean isBind;

    private boolean isCurrent;

    /**
     * Selection state that the adapter keeps to at most one row at a time.
     */
    private boolean isSelect;

    /**
     * Decides whether a type-1 row shows the 5G switch.
     */
    private boolean visible5G;

    /**
     * Marks a 5G network, which the adapter hides while its switch is on unless the row is also
     * current.
     */
    private boolean is5gWifi;

    /**
     * A bound row that is the device's own network gets no edit icon unless it is also current.
     */
    private boolean isDeviceWifi;
    //当前搜索和机器搜到的wifi都没有的，在列表占位的
    private boolean isNotInSearch;

    private int layoutType;//1为文字及5G开关行，其他为wifi列表行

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
