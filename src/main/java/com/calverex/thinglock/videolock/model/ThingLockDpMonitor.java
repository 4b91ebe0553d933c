/*
 * Every device listener callback here is an empty method, so none of them reacts to events. The
 * class only holds the device id it was built with.
 */
package com.calverex.thinglock.videolock.model;

import com.calverex.smart.sdk.api.IDevListener;

/**
 * 监听dp点数据更新
 */
public class ThingLockDpMonitor implements IDevListener {
    /**
     * None of the callbacks reads this field; each receives its own devId argument.
     */
    public String devId;

    public ThingLockDpMonitor(String mDevId) {
        devId = mDevId;
    }


    @Override
    public void onDpUpdate(String devId, String dpStr) {

    }

    @Override
    public void onRemoved(String devId) {

    }

    @Override
    public void onStatusChanged(String devId, boolean online) {

    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {

    }

    @Override
    public void onDevInfoUpdate(String devId) {

    }

}
