/*
 * Base model for camera settings pages. The constructor looks up the device bean and creates a
 * CameraDpManager for the device. It registers a listener that forwards each changed data point
 * code to onDeviceDpUpdate. Subclasses override that hook, and onDestroy unregisters the same
 * listener.
 */
package com.calverex.smart.ipc.panelmore.model;

import android.content.Context;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.mqtt.CameraDpManager;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.model.BaseCameraModel;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.function.Consumer;

/** A camera settings page's model: the camera's data points, each change told to onDeviceDpUpdate by its code. */
public abstract class BasePanelMoreModel extends BaseCameraModel {
    protected final Context mContext;
    protected final DeviceBean mDeviceBean;
    protected final CameraDpManager mMQTTCamera;
    /**
     * The reference is kept in a field so that onDestroy removes the very object that was added. A
     * second this::onDeviceDpUpdate would be a different object.
     */
    private final Consumer<String> dpListener = this::onDeviceDpUpdate;

    public BasePanelMoreModel(Context ctx, String devId, SafeHandler handler) {
        super(ctx, devId, handler);
        mContext = ctx;
        mDeviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        mMQTTCamera = new CameraDpManager(devId);
        mMQTTCamera.addDpCodeListener(dpListener);
    }

    public void onDeviceDpUpdate(String dpCode) {
    }

    @Override
    public void onDestroy() {
        mMQTTCamera.removeDpCodeListener(dpListener);
    }
}
