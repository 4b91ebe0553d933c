/*
 * Holds one signal strength value as an int, which reads 0 until it is set.
 */
package com.calverex.smart.panel.usecase.panelmore.bean;

/** A device's signal strength limits. */
public class RssiExtremityBean {
    private int rssi;

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
