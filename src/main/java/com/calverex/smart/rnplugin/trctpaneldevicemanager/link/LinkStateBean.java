package com.calverex.smart.rnplugin.trctpaneldevicemanager.link;

/**
 * One way a device can be reached (LAN, WIFI, BLE, MESH, ...) and whether it is up.
 */
public class LinkStateBean {
    public static final int OFFLINE = 0;
    public static final int ONLINE = 1;

    public final int state;
    public final String type;

    public LinkStateBean(int state, String type) {
        this.state = state;
        this.type = type;
    }

    @Override
    public String toString() {
        return type + ": " + (state == ONLINE ? "online" : "offline");
    }
}
