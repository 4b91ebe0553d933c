/*
 * Presenter base for screens tied to one device. initDevice must run after attach has built the
 * model. It asks the model for a fresh handle and registers a listener that forwards every device
 * callback to the view and posts each data-point map on EventBus. It then gives the view the
 * cached device bean. Every publishDps overload ends in the model's JSON-string form, whether it
 * starts from one dp, a map or a string, with or without the caller's callback; the forms without
 * a callback report failure and success to the view. The sweeper history, map, file and
 * cloud-address calls go straight to the SDK's sweeper kit and need no model.
 */
package com.ps.app.main.lib.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKit;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;
import com.calverex.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.model.TuyaDeviceModel;
import com.ps.app.main.lib.uiview.TuyaDeviceView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter of a screen that follows one device: initDevice hands the screen the device and then
 * its data point reports and status changes, and hands each report on to the module's other open
 * screens as event 264; publishDps sends data points to it.
 */
public abstract class TuyaDevicePresenter<M extends TuyaDeviceModel, V extends TuyaDeviceView> extends BasePresenter<M, V> {
    /**
     * Set by initDevice even when there is no model yet; the multi-map and file-list calls read
     * it, so they need initDevice to have run first.
     */
    protected String mDevId;
    /**
     * The handle returned by the model's initDevice; replaced on each call to initDevice.
     */
    protected IThingDevice IThingDevice;
    /**
     * Null until setRawPort is called; in this class only getRawPort reads it.
     */
    protected String mRawPort;

    public TuyaDevicePresenter(Context context) {
        super(context);
    }

    public void initDevice(String devId) {
        mDevId = devId;
        // Without a model, that is before attach, only mDevId is stored: no listener is registered
        // and the view gets no device.
        if (mModel == null) {
            return;
        }
        IThingDevice = mModel.initDevice(devId);
        // Registered after the model's initDevice, so it goes onto the new handle; any listener on
        // an earlier handle was removed when the model released that handle.
        mModel.registerDeviceListener(new IDeviceListener() {
            @Override
            public void onDpUpdate(String devId, Map<String, Object> dpStr) {
                if (mView != null) {
                    mView.onDpUpdate(devId, dpStr);
                }
                // Posted whether or not this presenter has a view, with code 264 and the same map
                // object as the payload.
                EventBus.getDefault().post(new BaseEvent<>(264, dpStr));
            }

            @Override
            public void onRemoved(String devId) {
                if (mView != null) {
                    mView.onRemoved(devId);
                }
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                if (mView != null) {
                    mView.onStatusChanged(devId, online);
                }
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
                if (mView != null) {
                    mView.onNetworkStatusChanged(devId, status);
                }
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                if (mView != null) {
                    mView.onDevInfoUpdate(devId);
                }
            }
        });
        if (mView != null) {
            // Given last, after the listener is registered, and taken from the SDK's cached data
            // rather than from the handle.
            mView.intDevice(mModel.getDeviceBean(devId));
        }
    }

    /**
     * Sends data points given as a JSON object of dp id to value.
     */
    public void publishDps(String dps, IResultCallback callback) {
        // Without a model the command is dropped and the callback is never called.
        if (mModel != null) {
            mModel.publishDps(dps, callback);
        }
    }

    public void publishDps(String dps) {
        publishDps(dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // The dp string is logged so that a failed command can be matched to what was
                // sent.
                LogUtils.d("publishDps " + dps + " failed: " + code + " " + error);
                if (mView != null) {
                    mView.onFailed(code, error);
                }
            }

            @Override
            public void onSuccess() {
                if (mView != null) {
                    mView.onCloudTransportSuccess();
                }
            }
        });
    }

    public void publishDps(Map<String, ?> dps, IResultCallback callback) {
        // Serialised with fastjson; for example, a map holding key "1" with value true is sent as
        // {"1":true}.
        publishDps(JSON.toJSONString(dps), callback);
    }

    public void publishDps(Map<String, ?> dps) {
        publishDps(JSON.toJSONString(dps));
    }

    public void publishDps(String dpId, Object value) {
        // Wraps one dp in a map. For dpId "1" and value true, the device is sent {"1":true}, and
        // failure or success is reported to the view.
        Map<String, Object> dps = new HashMap<>();
        dps.put(dpId, value);
        publishDps(dps);
    }

    public void renameDevice(String name) {
        // Without a model nothing is renamed and the view is not told.
        if (mModel == null) {
            return;
        }
        mModel.renameDevice(name, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                LogUtils.d("renameDevice failed: " + code + " " + error);
                if (mView != null) {
                    mView.onFailed(code, error);
                }
            }

            @Override
            public void onSuccess() {
                if (mView != null) {
                    mView.renameDeviceSuccess();
                }
            }
        });
    }

    /**
     * The data point on which the device answers the module's raw commands.
     */
    public void setRawPort(String rawPort) {
        mRawPort = rawPort;
    }

    public String getRawPort() {
        return mRawPort;
    }

    /**
     * The kit is looked up from the SDK manager on every call; the presenter caches none.
     */
    private static IThingSweeperKit sweeperKit() {
        return ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance();
    }

    /**
     * A page of the device's clean records in the cloud, to the screen.
     */
    public void getSweeperHistoryData(String devId, int limit, int offset) {
        sweeperKit().getSweeperHistoryData(devId, limit, offset, new IThingResultCallback<SweeperHistory>() {
            @Override
            public void onSuccess(SweeperHistory result) {
                if (mView != null) {
                    // Passes the view the records of this page together with the total count that
                    // the kit reports.
                    mView.sweeperHistoryDataSuccess(result.getDatas(), result.getTotalCount());
                }
            }

            @Override
            public void onError(String code, String error) {
                if (mView != null) {
                    // Only the error message reaches the view; the code is dropped.
                    mView.sweeperHistoryDataFail(error);
                }
            }
        });
    }

    /**
     * Deletes clean records of the device from the cloud, by id.
     */
    public void deleteSweeperHistoryData(String devId, List<String> ids) {
        sweeperKit().deleteSweeperHistoryData(devId, ids, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (mView != null) {
                    mView.deleteRobotLogFail(error);
                }
            }

            @Override
            public void onSuccess() {
                if (mView != null) {
                    mView.deleteRobotLogSucceed();
                }
            }
        });
    }

    /**
     * The maps the device saved in the cloud (first 20).
     */
    public void getSweeperMultiMapHistoryData(IThingResultCallback<SweeperHistory> callback) {
        // Uses the stored mDevId with limit 20 and offset 0, so only the first page is read, and
        // initDevice must have run.
        sweeperKit().getSweeperMultiMapHistoryData(mDevId, 20, 0, callback);
    }

    /**
     * The files (voice packs) the cloud offers for the device.
     */
    public void getFileList(IThingResultCallback<ArrayList<SweeperFileListInfoBean>> callback) {
        // Keyed by mDevId, which initDevice sets.
        sweeperKit().getFileList(mDevId, callback);
    }

    /**
     * The address of a file in the device's cloud storage.
     */
    public String getCloudFileUrl(String bucket, String path) {
        // The kit returns the address directly; there is no callback.
        return sweeperKit().getCloudFileUrl(bucket, path);
    }
}
