package com.ps.app.main.lib.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.model.TuyaDeviceModel;
import com.ps.app.main.lib.uiview.TuyaDeviceView;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter of a screen that follows one device: initDevice hands the screen the device and then
 * its data point reports and status changes, and hands each report on to the module's other open
 * screens as event 264; publishDps sends data points to it.
 */
public abstract class TuyaDevicePresenter<M extends TuyaDeviceModel, V extends TuyaDeviceView> extends BasePresenter<M, V> {
    protected String mDevId;
    protected IThingDevice IThingDevice;

    public TuyaDevicePresenter(Context context) {
        super(context);
    }

    public void initDevice(String devId) {
        mDevId = devId;
        if (mModel == null) {
            return;
        }
        IThingDevice = mModel.initDevice(devId);
        mModel.registerDeviceListener(new IDeviceListener() {
            @Override
            public void onDpUpdate(String devId, Map<String, Object> dpStr) {
                if (mView != null) {
                    mView.onDpUpdate(devId, dpStr);
                }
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
            mView.intDevice(mModel.getDeviceBean(devId));
        }
    }

    /**
     * Sends data points given as a JSON object of dp id to value.
     */
    public void publishDps(String dps, IResultCallback callback) {
        if (mModel != null) {
            mModel.publishDps(dps, callback);
        }
    }

    public void publishDps(String dps) {
        publishDps(dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                LogUtils.d("publishDps " + dps + " failed: " + code + " " + error);
                if (mView != null) {
                    mView.onFailed(code, error);
                }
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    public void publishDps(Map<String, ?> dps, IResultCallback callback) {
        publishDps(JSON.toJSONString(dps), callback);
    }

    public void publishDps(Map<String, ?> dps) {
        publishDps(JSON.toJSONString(dps));
    }

    public void publishDps(String dpId, Object value) {
        Map<String, Object> dps = new HashMap<>();
        dps.put(dpId, value);
        publishDps(dps);
    }

    public void renameDevice(String name) {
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
}
