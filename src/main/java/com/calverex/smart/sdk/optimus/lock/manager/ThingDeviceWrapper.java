/*
 * Wraps the platform device for one id and forwards every IThingDevice call to it unchanged.
 * Subclasses can publish data points, listen, query, rename, remove and destroy through one
 * object, while reading mDevId for their own requests. The platform device is created once in the
 * constructor and held for the wrapper's whole life. No forwarded call adds checks, state or
 * threading of its own.
 */
package com.calverex.smart.sdk.optimus.lock.manager;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;

import java.util.List;
import java.util.Map;

/**
 * The base of the lock devices: the device of mDevId, whose data points the lock classes publish
 * (by id, or by code through the product's schema) and listen to.
 */
public class ThingDeviceWrapper implements IThingDevice {
    /**
     * Protected so subclasses can use the id directly in their own calls.
     */
    protected final String mDevId;
    private final IThingDevice mDevice;

    public ThingDeviceWrapper(String devId) {
        mDevId = devId;
        // Created per wrapper, so two wrappers for the same id hold separate device instances.
        mDevice = ThingHomeSdk.newDeviceInstance(devId);
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        mDevice.publishDps(dps, callback);
    }

    /** Sends data points given by their codes. */
    @Override
    public void publishCommands(Map<String, Object> dpCodes, IResultCallback callback) {
        mDevice.publishCommands(dpCodes, callback);
    }

    @Override
    public void registerDevListener(IDevListener listener) {
        mDevice.registerDevListener(listener);
    }

    @Override
    public void unRegisterDevListener() {
        mDevice.unRegisterDevListener();
    }

    @Override
    public void registerDeviceListener(IDeviceListener listener) {
        mDevice.registerDeviceListener(listener);
    }

    @Override
    public void unRegisterDeviceListener() {
        mDevice.unRegisterDeviceListener();
    }

    @Override
    public void removeDevice(IResultCallback callback) {
        mDevice.removeDevice(callback);
    }

    @Override
    public void renameDevice(String name, IResultCallback callback) {
        mDevice.renameDevice(name, callback);
    }

    /**
     * Asks the device for the listed data point ids; the outcome arrives only through the
     * callback.
     */
    @Override
    public void getInitiativeQueryDpsInfoWithDpsArray(List<Integer> dpIds, IResultCallback callback) {
        mDevice.getInitiativeQueryDpsInfoWithDpsArray(dpIds, callback);
    }

    /**
     * Forwards the release. mDevice is final and never recreated, so any later call still goes to
     * the same instance.
     */
    @Override
    public void onDestroy() {
        mDevice.onDestroy();
    }
}
