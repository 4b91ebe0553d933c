/*
 * Holds one platform device handle for a screen and passes the listener, data-point and rename
 * calls to it; each of these is skipped silently while no handle exists. Timer calls go by device
 * id to the SDK's shared timer instance and need no handle. initDevice and destory both unregister
 * the listener and destroy the old handle, so a model holds at most one live handle.
 */
package com.ps.app.main.lib.model;

import android.content.Context;

import com.calverex.smart.android.device.builder.ThingTimerBuilder;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.TimerTask;

import java.util.List;

/**
 * Model of a screen that works on one device: the device handle of the platform SDK, beside the
 * cloud service of BaseModel, and the device's cloud timers.
 */
public class TuyaDeviceModel<T> extends BaseModel<T> {
    /**
     * Null until initDevice and again after destory; while it is null, registerDeviceListener,
     * publishDps and renameDevice do nothing and never call their callbacks.
     */
    protected IThingDevice mDevice;

    public TuyaDeviceModel(Context context) {
        super(context);
    }

    public IThingDevice initDevice(String devId) {
        if (mDevice != null) {
            // The previous handle is released before a new one is made, so switching devices does
            // not leave the old listener registered.
            mDevice.unRegisterDeviceListener();
            mDevice.onDestroy();
        }
        mDevice = ThingHomeSdk.newDeviceInstance(devId);
        return mDevice;
    }

    public DeviceBean getDeviceBean(String devId) {
        // Reads from the SDK's data instance rather than from mDevice, so it works before
        // initDevice.
        return ThingHomeSdk.getDataInstance().getDeviceBean(devId);
    }

    public void registerDeviceListener(IDeviceListener listener) {
        if (mDevice != null) {
            mDevice.registerDeviceListener(listener);
        }
    }

    public void publishDps(String dps, IResultCallback callback) {
        if (mDevice != null) {
            mDevice.publishDps(dps, callback);
        }
    }

    public void renameDevice(String name, IResultCallback callback) {
        if (mDevice != null) {
            mDevice.renameDevice(name, callback);
        }
    }

    public void addTimer(ThingTimerBuilder builder, IResultCallback callback) {
        ThingHomeSdk.getTimerInstance().addTimer(builder, callback);
    }

    public void updateTimer(ThingTimerBuilder builder, IResultCallback callback) {
        ThingHomeSdk.getTimerInstance().updateTimer(builder, callback);
    }

    public void getTimerList(String taskName, String devId, IThingDataCallback<TimerTask> callback) {
        ThingHomeSdk.getTimerInstance().getTimerList(taskName, devId, callback);
    }

    public void updateTimerStatus(String devId, TimerUpdateEnum update, List<String> timerIds, IResultCallback callback) {
        ThingHomeSdk.getTimerInstance().updateTimerStatus(devId, update, timerIds, callback);
    }

    @Override
    public void destory() {
        // Runs the base cleanup, which drops the lifecycle, before it releases the device; mDevice
        // is nulled so that later calls do nothing.
        super.destory();
        if (mDevice != null) {
            mDevice.unRegisterDeviceListener();
            mDevice.onDestroy();
            mDevice = null;
        }
    }
}
