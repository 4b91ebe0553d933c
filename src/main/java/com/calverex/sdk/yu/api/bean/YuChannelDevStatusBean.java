/*
 * Mutable holder of a device id, its dps string and online flag; all fields are public.
 */
package com.calverex.sdk.yu.api.bean;

public class YuChannelDevStatusBean {
    public String devId;
    public String dps;
    public boolean online;

    public YuChannelDevStatusBean() {
    }

    /**
     * This form always marks the device online.
     */
    public YuChannelDevStatusBean(String devId, String dps) {
        this.devId = devId;
        this.dps = dps;
        this.online = true;
    }

    public YuChannelDevStatusBean(String devId, String dps, boolean online) {
        this.devId = devId;
        this.dps = dps;
        this.online = online;
    }
}
