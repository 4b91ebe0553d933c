package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** A device's beacon fence settings: the signal at its edge and what happens when the phone comes or leaves. */
public class BeaconFenceConfigParams {
    public String deviceId;
    public Integer beaconFenceRssi;
    public boolean isOpenEventWhenApproachingBeaconFence;
    public boolean isOpenNotifyWhenLeaveBeaconFence;
    public boolean isOpenEventWhenLeaveBeaconFence;
}
