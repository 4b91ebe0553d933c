/*
 * Connects one sweeper screen to the platform SDK's shared transfer channel and to its sweeper
 * kit. The constructor registers both listeners and starts the connection, so frames can arrive
 * before initDevice sets mDevId; until then the id check drops them. Live frames, channel errors
 * and connection failures go to the view. obtainCurrentSweeperData chains two asynchronous calls,
 * a path lookup and then a byte read, and reports either the map or the failure of either step.
 * unRegisterTransferDataListener removes both registrations and has to be called by the owner.
 */
package com.ps.app.main.lib.model;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.android.sweeper.IThingByteDataListener;
import com.calverex.smart.android.sweeper.bean.SweeperPathBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.TransferDataBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.home.sdk.callback.IThingTransferCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKit;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.ps.app.main.lib.bean.SweeperData;
import com.ps.app.main.lib.uiview.RgSweeperDeviceView;

/**
 * Model of a sweeper screen: besides the device, the map transfer channel (registered when the
 * model is built) whose frames of this device go to the view as live map data, and the one-off
 * fetch of the current map from the sweeper kit.
 */
public class RgSweeperDeviceModel extends TuyaDeviceModel {
    /**
     * Final and set once in the constructor; the null checks in the callbacks only guard a model
     * that was built without a view.
     */
    private final RgSweeperDeviceView mView;
    /**
     * Set by initDevice; transferDataListener compares each frame's device id with it.
     */
    private String mDevId;

    private final IThingDataCallback<TransferDataBean> transferDataListener = new IThingDataCallback<TransferDataBean>() {
        @Override
        public void onSuccess(TransferDataBean bean) {
            // The channel is shared by all devices: only frames of this screen's device are shown.
            if (mView != null && TextUtils.equals(bean.getDevId(), mDevId)) {
                mView.realTimeSweeperMapData(bean.getDevId(), bean.getData());
            }
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            // Errors are not filtered by device id, so any channel error reaches this view.
            if (mView != null) {
                mView.realTimeSweeperMapDataObtainFail(errorCode, errorMessage);
            }
        }
    };

    private final IThingTransferCallback transferCallback = new IThingTransferCallback() {
        // A successful connection needs no action here; frames arrive through
        // transferDataListener.
        @Override
        public void onConnectSuccess() {
        }

        @Override
        public void onConnectError(String code, String error) {
            if (mView != null) {
                mView.registerTransferFail(code, error);
            }
        }
    };

    public RgSweeperDeviceModel(Context context, RgSweeperDeviceView view) {
        super(context);
        mView = view;
        registerTransferDataListener();
    }

    @Override
    public IThingDevice initDevice(String devId) {
        // Recorded before the super call replaces the device handle, so the frame filter follows
        // the device that this model now serves.
        mDevId = devId;
        return super.initDevice(devId);
    }

    private void registerTransferDataListener() {
        ThingHomeSdk.getTransferInstance().registerTransferDataListener(transferDataListener);
        ThingHomeSdk.getTransferInstance().registerTransferCallback(transferCallback);
        // Both receivers are registered before the connection starts, so its first callbacks
        // already have somewhere to go.
        ThingHomeSdk.getTransferInstance().startConnect();
    }

    /**
     * Removes the callback and the listener added in the constructor; startConnect is not undone
     * here.
     */
    public void unRegisterTransferDataListener() {
        ThingHomeSdk.getTransferInstance().unRegisterTransferCallback(transferCallback);
        ThingHomeSdk.getTransferInstance().unRegisterTransferDataListener(transferDataListener);
    }

    /**
     * Finds where the device's current map lies and reads it from the bucket (empty: the device's
     * own storage).
     */
    public void obtainCurrentSweeperData(String devId, String bucket) {
        // The kit is fetched once and captured by both nested callbacks.
        IThingSweeperKit kit = ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance();
        kit.getSweeperCurrentPath(devId, new IThingResultCallback<SweeperPathBean>() {
            @Override
            public void onSuccess(SweeperPathBean path) {
                // Reads the map file named by the path bean from the given bucket; the route path
                // is only carried along in SweeperData and is not read here.
                kit.getSweeperByteData(bucket, path.getMapPath(), new IThingByteDataListener() {
                    @Override
                    public void onSweeperByteData(byte[] data) {
                        if (mView != null) {
                            mView.obtainCurrentSweeperMapDataSuccess(new SweeperData(devId, path.getMapPath(), path.getRoutePath()), data);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (mView != null) {
                            // The kit's numeric failure code becomes a string, so the view gets
                            // the same shape from both failure routes.
                            mView.obtainCurrentSweeperMapDataFail(String.valueOf(code), msg);
                        }
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (mView != null) {
                    mView.obtainCurrentSweeperMapDataFail(errorCode, errorMessage);
                }
            }
        });
    }
}
