/*
 * Drives the fourth binding step: it starts device pairing through the model over Wi-Fi AP,
 * dual-mode Bluetooth or single Bluetooth. SDK callbacks become view events for device found, sent
 * to cloud, success and failure. A separate 120-second CountDownTimer, started through startTimer,
 * feeds a 0–100 progress value to the view. Every stop path runs stopTimer, which cancels the
 * countdown and reports 100. Failures are formatted as "message(code)" for the view and also sent
 * to the cloud error log with a code specific to each pairing mode.
 */
package com.caldator.v2.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.JsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.caldator.v2.bean.V2TokenBean;
import com.caldator.v2.model.V2BindStep4Model;
import com.caldator.v2.utils.BindErrorUtils;
import com.caldator.v2.view.V2BindStep4View;
import com.ps.app.main.lib.bind.BlueConfigModel;
import com.ps.app.main.lib.presenter.BasePresenter;
import com.ps.app.main.lib.utils.ErrorTipsUtils;
import com.calverex.smart.sdk.api.IBleActivatorListener;
import com.calverex.smart.sdk.api.IMultiModeActivatorListener;
import com.calverex.smart.sdk.api.IThingSmartActivatorListener;
import com.calverex.smart.sdk.bean.BleActivatorBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.MultiModeActivatorBean;

import java.util.Locale;

public class V2BindStep4Presenter extends BasePresenter<V2BindStep4Model, V2BindStep4View> {
    /**
     * In seconds; matches the 120 given to the AP builder and the dual-mode bean's timeout of
     * 120*1000 milliseconds.
     */
    public static final int TIME_OUT = 120;

    private final long countdownTime = TIME_OUT * 1000;

    private final CountDownTimer downTimer = new CountDownTimer(countdownTime, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if(mView == null) return;
            // Turns elapsed time into a percentage. Example: with 90000 ms left, elapsed is 30000,
            // and 30000 * 100 / 120000 gives 25.
            int downTime = (int) (countdownTime - millisUntilFinished);
            mView.onBindProgress((int) (downTime * 100 / countdownTime));
        }

        @Override
        public void onFinish() {
            // When the countdown runs out, progress is only set to 100; the timer itself neither
            // stops pairing nor reports a failure.
            if(mView != null){
                stopTimer();
            }
        }
    };

    public V2BindStep4Presenter(Context context) {
        super(context);
    }

    @Override
    public V2BindStep4Model initModel() {
        return new V2BindStep4Model(mContext);
    }

    /**
     * 开始AP配网
     * @param ssid WIFI.SSID
     * @param psw WIFI.Password
     * @param token Token
     */
    public void startApBind(String ssid, String psw, String token){
        mModel.startApActivator(ssid, psw, token, new IThingSmartActivatorListener() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                if(mView != null) {
                    // Stops the activator and the timer before reporting, so progress reaches 100
                    // ahead of the failure callback. Example: message "timeout" with code "1004"
                    // becomes "timeout(1004)".
                    stopApActivator();
                    String errorRes = String.format(Locale.getDefault(),"%s(%s)", errorMsg, errorCode);
                    mView.onBindFailure(errorCode, errorRes);
                    LogUtils.i("onError " + errorRes);
                    BindErrorUtils.addErrorToCloud("12008", "AP配网失败",  errorMsg, 4);
                }
            }

            @Override
            public void onActiveSuccess(DeviceBean devResp) {
                // The temporary error tips are cleared even when the view is gone, and the
                // activator is stopped after the view hears of the success.
                ErrorTipsUtils.clearTempErrorList();
                if(mView != null){
                    mView.onBindSuccess(devResp);
                }
                stopApActivator();
                LogUtils.i("onActiveSuccess Success");
            }

            @Override
            public void onStep(String step, Object data) {
                // Only the "device_find" step is handled, and it reports both discovery and cloud
                // upload at once; every other step is ignored.
                if("device_find".equals(step)){
                    if(mView != null){
                        mView.onDeviceFind();
                        mView.onDeviceToCloud();
                    }
                }
            }
        });
    }


    public void startBleConfig(BlueConfigModel bean, V2TokenBean tokenBean){
        MultiModeActivatorBean deviceBean = new MultiModeActivatorBean();
        deviceBean.deviceType = bean.getDeviceTye();
        deviceBean.uuid = bean.getUuid();
        deviceBean.address = bean.getAddress();
        // The mac is sent empty; the device is identified by the uuid and address from the scan
        // model, while the Wi-Fi credentials and token come from tokenBean.
        deviceBean.mac = "";
        deviceBean.ssid = tokenBean.getWifiName();
        deviceBean.pwd = tokenBean.getWifiPassword();
        deviceBean.token = tokenBean.getToken();
        deviceBean.homeId = bean.getHomeId();
        deviceBean.timeout = 120*1000L;

        LogUtils.d("startBleConfig uuid = " + deviceBean.uuid);
        mModel.startBleConfig(deviceBean, new IMultiModeActivatorListener() {
            @Override
            public void onSuccess(DeviceBean deviceBean) {
                if(mView != null){
                    mView.onDeviceFind();
                    mView.onDeviceToCloud();
                    mView.onBindSuccess(deviceBean);
                    ErrorTipsUtils.clearTempErrorList();
                    // stopBleConfig also stops the timer, which sets progress to 100; it does
                    // nothing if the uuid is empty.
                    stopBleConfig(bean.getUuid());
                }
            }
            @Override
            public void onFailure(int code, String msg, Object handle) {
                if(mView != null) {
                    // The code is an int here, so it is turned into text for the view while
                    // errorRes embeds it. For example, message "fail" with code 3 gives "fail(3)".
                    String errorRes = String.format(Locale.getDefault(),"%s(%s)", msg, code);
                    mView.onBindFailure(String.valueOf(code), errorRes);
                    stopBleConfig(bean.getUuid());
                    LogUtils.i("onError " + errorRes);
                    BindErrorUtils.addErrorToCloud("12009", "双模蓝牙配网失败",  errorRes, 4);
                }
            }
        });
    }

    /**
     * 单蓝牙配网
     * @param bean BlueConfigModel
     */
    public void startBleSinger(BlueConfigModel bean){
        BleActivatorBean deviceBean = new BleActivatorBean();
        deviceBean.homeId = bean.getHomeId();
        deviceBean.address = bean.getAddress();
        deviceBean.deviceType = bean.getDeviceTye();
        deviceBean.uuid = bean.getUuid();
        deviceBean.productId = bean.getProductId();
        // Logs the whole bean as pretty-printed JSON.
        LogUtils.d("startBleSinger = " + JsonUtils.formatJson(JSON.toJSONString(deviceBean)));
        mModel.startActivator(deviceBean, new IBleActivatorListener() {
            @Override
            public void onSuccess(DeviceBean deviceBean) {
                if(mView != null){
                    mView.onDeviceFind();
                    mView.onDeviceToCloud();
                    mView.onBindSuccess(deviceBean);
                }
                // Unlike the dual-mode path, the error tips are cleared and config is stopped even
                // when the view has been released.
                ErrorTipsUtils.clearTempErrorList();
                stopBleConfig(bean.getUuid());
            }
            @Override
            public void onFailure(int code, String msg, Object handle) {
                if(mView != null) {
                    String errorRes = String.format(Locale.getDefault(),"%s(%s)", msg, code);
                    mView.onBindFailure(String.valueOf(code), errorRes);
                    stopBleConfig(bean.getUuid());
                    LogUtils.i("onError " + errorRes);
                    BindErrorUtils.addErrorToCloud("12017", "单蓝牙连接失败", errorRes, 4);
                }
            }
        });
    }

    /**
     * 取消AP配网
     */
    public void stopApActivator(){
        // Stops the timer first, then the AP activator; the null check skips the model call when
        // no model is present.
        stopTimer();
        if(mModel != null){
            mModel.stopApActivator();
        }
    }


    /**
     * 开始计时
     */
    public void startTimer(){
        downTimer.start();
    }

    /**
     * 停止计时
     */
    private void stopTimer(){
        downTimer.cancel();
        if(mView != null){
            // Every stop path ends with a full progress bar, whatever the outcome.
            mView.onBindProgress(100);
        }
    }

    /**
     * 停止蓝牙配网
     */
    public void stopBleConfig(String uuid){
        // With an empty or null uuid nothing is stopped, not even the timer.
        if(TextUtils.isEmpty(uuid)) return;
        stopTimer();
        if(mModel != null) {
            mModel.stopBleConfig(uuid);
        }
    }

}
