package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** A device's beacon fence settings. */
public class BeaconFenceConfigResponse {
    public String deviceId;
    public int beaconFenceRssi;
    public boolean isOpenEventWhenApproachingBeaconFence;
    public boolean isOpenEventWhenLeaveBeaconFence;
    public boolean isOpenNotifyWhenLeaveBeaconFence;
}
