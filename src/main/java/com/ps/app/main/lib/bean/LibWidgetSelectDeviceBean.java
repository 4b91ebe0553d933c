package com.ps.app.main.lib.bean;

/**
 * The device the home-screen widget shows, kept as JSON under LibWidgetUtils'
 * LIB_WIDGET_SELECT_DEVICE_BEAN key.
 */
public class LibWidgetSelectDeviceBean {
    private String devId;
    private String name;
    private String tag;
    private long homeId;

    public String getDevId() { return devId; }
    public String getName() { return name; }
    public String getTag() { return tag; }
    public long getHomeId() { return homeId; }

    @Override
    public String toString() {
        return "LibWidgetSelectDeviceBean{" + devId + ", " + name + ", " + tag + ", " + homeId + "}";
    }
}
