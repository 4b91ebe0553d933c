/*
 * Drives the gateway home screen. It fetches the gateway's device list from the model, replaces
 * each parsed entry with the SDK's locally cached DeviceBean, and passes the result to the view.
 * It also removes devices and records failed unbinds. Device status callbacks are registered on
 * the model when the lifecycle is injected and unregistered in detachModel, so the two calls pair
 * up. Every asynchronous callback checks mView first because results can arrive after the view has
 * gone.
 */
package com.ps.app.lib_gateway.t1.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.lib_gateway.t1.model.GatewayHomeModel;
import com.ps.app.lib_gateway.t1.view.GatewayHomeView;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.bean.ErrorTipsBean;
import com.ps.app.main.lib.presenter.TuyaDevicePresenter;
import com.ps.app.main.lib.utils.ErrorTipsUtils;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHomeDeviceStatusListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.trello.rxlifecycle4.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：网关主页
 */
public class GatewayHomePresenter extends TuyaDevicePresenter<GatewayHomeModel, GatewayHomeView> implements IThingHomeDeviceStatusListener {

    public GatewayHomePresenter(Context mContext) {
        super(mContext);
    }

    @Override
    public GatewayHomeModel initModel() {
        return new GatewayHomeModel(mContext);
    }

    @Override
    public void injectLifecycle(LifecycleProvider lifecycle) {
        super.injectLifecycle(lifecycle);
        // Without a model there is nothing to listen on, so registration is skipped; detachModel
        // uses the same guard.
        if (mModel == null) return;
        mModel.registerHomeDeviceStatusListener(this);
    }

    @Override
    public void detachModel() {
        if (mModel == null) return;
        // Unregister while mModel is still set, then let the parent detach.
        mModel.unRegisterHomeDeviceStatusListener(this);
        super.detachModel();
    }

    public void queryEquipmentList() {
        mModel.queryEquipmentList(new IThingDataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d(result);

                if (mView == null) return;
                // The result is a JSON array string, but only the devId of each parsed element is
                // used; the full bean comes from the SDK's local data cache.
                List<DeviceBean> list = JSON.parseArray(result, DeviceBean.class);
                List<DeviceBean> beans = new ArrayList<>();
                if (list != null && list.size() > 0){
                    for (DeviceBean bean : list) {
                        DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(bean.getDevId());
                        // Devices missing from the local cache are dropped, so three parsed
                        // entries with one uncached give the view two beans; an empty or null
                        // parse gives an empty list rather than a failure.
                        if (deviceBean != null) {
                            LogUtils.d(deviceBean.getName() + " , " + deviceBean.getDevId() + " , online = " + deviceBean.getIsOnline());
                            beans.add(deviceBean);
                        }
                    }
                }

                mView.getGatewayDeviceSuccess(beans);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (mView != null) {
                    // Only the message reaches the view; the error code is discarded.
                    mView.getGatewayDeviceFailed(errorMessage);
                }
            }
        });
    }

    /**
     * 删除设备
     *
     * @param deviceBean
     */
    public void removeDevice(DeviceBean deviceBean) {

        // Both callbacks hide this loading view again, unless the view has gone by then.
        mView.showTransLoadingView();

        mModel.removeDevice(deviceBean.getDevId(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                LogUtils.i("removeDevice onError  code  " + code + "  error" + error);
                if (mView == null) return;
                mView.hideTransLoadingView();
                ToastUtils.getDefaultMaker().show(error);

                // The failure is recorded with the device name as product name, code 14001 and log
                // type unbind, with the SDK code and message joined as the input text.
                addTempError("解除绑定失败", deviceBean.getName(), "14001", "unbind", code + error);
            }

            @Override
            public void onSuccess() {
                LogUtils.i("removeDevice onSuccess");
                if (mView == null) return;
                mView.hideTransLoadingView();
                // The backend unbind runs only after the SDK removal succeeded, and its result is
                // only logged, so the view reports success either way.
                loadUnbind(deviceBean.getDevId());
                mView.removeSuccess();
            }
        });
    }

    public void deviceActive(String gwid){
        if (mModel == null) return;
        // Success and error are only logged and onFinish is empty, so callers get no feedback;
        // loadUnbind handles its result the same way.
        mModel.deviceActive(gwid, new ApiObserver<>(mContext,new ApiResultListener<Object>() {
            @Override
            public void onSuccess(int code, String msg, Object o) {
                LogUtils.d("onSuccess");
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.d("onError = " + msg);
            }

            @Override
            public void onFinish() {
            }
        }));
    }

    public void loadUnbind(String gwid){
        if (mModel == null) return;
        mModel.loadUnbind(gwid,new ApiObserver<>(mContext,new ApiResultListener<Object>() {
            @Override
            public void onSuccess(int code, String msg, Object o) {
                LogUtils.d("onSuccess");
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.d("onError = " + msg);
            }

            @Override
            public void onFinish() {
            }
        }));
    }

    /**
     * 增加错误
     * @param msg
     * @param productName
     * @param errorCode
     * @param input
     * @param inputMsg
     */
    private void addTempError(String msg, String productName,String errorCode, String input, String inputMsg) {
        // Builds a single report from app name, version and country, region, username and uid read
        // from static shared preferences, with one log entry stamped in epoch milliseconds, then
        // calls the ErrorTipsUtils add, save and upload steps in that order.
        ErrorTipsBean tipsBean = new ErrorTipsBean();
        tipsBean.setLogType(input);
        tipsBean.setAppName(AppUtils.getAppName());
        tipsBean.setAppVersion(AppUtils.getAppVersionName());
        tipsBean.setCountryCode(SPStaticUtils.getString("countryCode"));
        tipsBean.setCountryAbbr(SPStaticUtils.getString("countryAbbr"));
        tipsBean.setRegion(SPStaticUtils.getString("server"));
        tipsBean.setUsername(SPStaticUtils.getString("username"));
        tipsBean.setUid(SPStaticUtils.getString("uid"));

        tipsBean.setProductName(productName);

        List<ErrorTipsBean.LogsBean> logs = new ArrayList<>();
        ErrorTipsBean.LogsBean logsBean = new ErrorTipsBean.LogsBean();
        logsBean.setCode(errorCode);
        logsBean.setMsg(msg);
        logsBean.setTimestamp(String.valueOf(System.currentTimeMillis()));
        logsBean.setInput(inputMsg);
        logs.add(logsBean);

        tipsBean.setLogs(logs);

        ErrorTipsUtils.addTempError(tipsBean);
        ErrorTipsUtils.addErrorToSp();
        ErrorTipsUtils.uploadErrorList();
    }

    @Override
    public void onDeviceStatusChanged(String s, boolean b) {
        if (mView == null) return;
    }

    @Override
    public void onDeviceInfoUpdate(String s) {
        if (mView == null) return;
        // Only info updates reach the view, with the SDK-supplied string passed through unchanged.
        mView.onDevInfoUpdate(s);
    }

    @Override
    public void onDeviceDpUpdate(String s, String s1) {

    }
}
