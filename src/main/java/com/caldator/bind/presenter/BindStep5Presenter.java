/*
 * Drives the bind step 5 screen. Each start method begins a 100-second countdown, passes the
 * pairing call to BindStep5Model, and turns the SDK callbacks into view calls for progress, device
 * found, success and failure. Success, failure and timeout handling cancels the countdown and
 * stops BLE pairing for the stored uuid; the BLE failure callbacks, the timeout and some success
 * callbacks do this only while mView is set. Failures and timeouts also record a temporary error
 * through addTempError. The two startBleConfig overloads store uuid first so that stopBleConfig
 * can use it.
 */
package com.caldator.bind.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.JsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.caldator.bind.R;
import com.caldator.bind.model.BindStep5Model;
import com.caldator.bind.view.BindStep5View;
import com.ps.app.main.lib.bean.ErrorTipsBean;
import com.ps.app.main.lib.bind.BlueConfigModel;
import com.ps.app.main.lib.bind.ConfigErrorLog;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.presenter.BasePresenter;
import com.ps.app.main.lib.utils.ErrorTipsUtils;
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.sdk.api.IBleActivatorListener;
import com.tuya.smart.sdk.api.IMultiModeActivatorListener;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.BleActivatorBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.MultiModeActivatorBean;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BindStep5Presenter extends BasePresenter<BindStep5Model, BindStep5View> {

    /**
     * 100 000 ms, used as the countdown length and as the multi-mode timeout. It must stay
     * declared above downTimer, because field initializers run in order and the timer reads this
     * value when it is built.
     */
    private long countdownTime = 100 * 1000;
    /**
     * The uuid kept from the latest startBleConfig call; AP pairing and startBleSinger do not
     * change it.
     */
    private String uuid;

    public BindStep5Presenter(Context context) {
        super(context);
    }

    @Override
    public BindStep5Model initModel() {
        return new BindStep5Model(mContext);
    }

    public void stopApActivator() {
        // The countdown is cancelled first so no timeout report fires after the user stops; then
        // AP and BLE pairing are both stopped, covering whichever mode was started.
        onStoptBind();
        mModel.stopApActivator();
        stopBleConfig();
    }

    private void onStartBind() {
        downTimer.start();
    }

    private void onStoptBind() {
        if (downTimer != null) {
            downTimer.cancel();
        }
    }

    private CountDownTimer downTimer = new CountDownTimer(countdownTime, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (mView == null) {
                return;
            }
            // Progress is whole seconds elapsed: with 73 000 ms left, (100 000 − 73 000) / 1000 =
            // 27.
            mView.onBindProgress((int) ((countdownTime - millisUntilFinished) / 1000));
        }

        @Override
        public void onFinish() {
            if (mView != null) {
                // 10108 goes out as progress, failure code and message suffix, for example
                // "<timeout text>(10108)", so the view can tell a timeout apart from the 100 used
                // for SDK-reported failures.
                String errorMsg = String.format(Locale.getDefault(), "%s(%d)", mContext.getResources().getString(R.string.lib_bind_time_out),
                        10108);
                mView.onBindProgress(10108);
                mView.onBindFailure(10108, errorMsg);
                onStoptBind();
                stopBleConfig();
                // A timeout is recorded under code 12011, and only while a view is attached.
                addTempError("12011", errorMsg);
            }
        }
    };

    public void startApActivator(String ssid, String pwd, String token) {
        onStartBind();
        mModel.startApActivator(ssid, pwd, token, new ITuyaSmartActivatorListener() {

            @Override
            public void onError(String errorCode, String errorMsg) {
                // The timer is cancelled before the view check so the countdown stops even after
                // the view has gone.
                onStoptBind();
                stopBleConfig();
                if (mView != null) {
                    mView.onBindProgress(100);
                    // SDK failures report 100 as both progress and code; the message appends the
                    // SDK code, as in "msg(code)".
                    String errorMessage = String.format(Locale.getDefault(), "%s(%s)", errorMsg, errorCode);
                    mView.onBindFailure(100, errorMessage);
                    LogUtils.i("onError " + errorMessage);
                    addTempError("12008", errorMessage);
                }

            }

            @Override
            public void onActiveSuccess(DeviceBean deviceBean) {
                // Clears temporary errors gathered during earlier attempts, so a success leaves
                // none behind.
                ErrorTipsUtils.clearTempErrorList();
                if (mView != null) {
                    mView.onBindSucced(deviceBean);
                }
                onStoptBind();
                stopBleConfig();
                LogUtils.i("onActiveSuccess Success");
            }

            @Override
            public void onStep(String step, Object data) {
                // Only the "device_find" and "device_bind_success" steps reach the view; other
                // steps are ignored.
                if ("device_find".equals(step)) {
                    if (mView != null) {
                        mView.onDeviceFind();
                    }
                }
                if ("device_bind_success".equals(step) && mView != null) {
                    mView.bindingResultSucced(true);
                }
            }
        });
    }


    public void startBleConfig(long homeId, String uuid, String ssid, String pwd, String token) {
        // Stored before pairing starts so that the timeout, stopApActivator and the callbacks can
        // stop this attempt.
        this.uuid = uuid;
        onStartBind();
        Map<String, Object> map = new HashMap<>();
        // These keys are the ones the SDK's BLE manager reads the Wi-Fi details from.
        map.put("ssid", ssid);
        map.put("password", pwd);
        map.put("token", token);

        mModel.startBleConfig(homeId, uuid, map, new ITuyaBleConfigListener() {
            @Override
            public void onSuccess(DeviceBean deviceBean) {
                // All of the success handling, including cancelling the timer, runs only when the
                // view is attached.
                if (mView != null) {
                    mView.onDeviceFind();
                    mView.bindingResultSucced(true);
                    mView.onBindSucced(deviceBean);
                    ErrorTipsUtils.clearTempErrorList();
                    onStoptBind();
                    stopBleConfig();
                }
            }

            @Override
            public void onFail(String code, String error, Object handle) {
                if (mView != null) {
                    mView.onBindProgress(100);
                    String errorMessage = String.format(Locale.getDefault(), "%s(%s)", error, code);
                    mView.onBindFailure(100, errorMessage);
                    onStoptBind();
                    stopBleConfig();
                    LogUtils.i("onError " + errorMessage);
                    // BLE failures in all three BLE paths share code 12009; the AP path uses
                    // 12008.
                    addTempError("12009", errorMessage);
                }
            }
        });
    }


    public void startBleConfig(BlueConfigModel blueConfigModel, long homeId, String uuid,
                               String ssid, String pwd, String token) {
        this.uuid = uuid;
        onStartBind();
        MultiModeActivatorBean multiModeActivatorBean = new MultiModeActivatorBean();
        multiModeActivatorBean.deviceType = blueConfigModel.getDeviceTye();
        multiModeActivatorBean.uuid = blueConfigModel.getUuid();
        multiModeActivatorBean.address = blueConfigModel.getAddress();
        // The MAC is left empty; the device is identified by the scanned uuid and address instead.
        multiModeActivatorBean.mac = "";
        multiModeActivatorBean.ssid = ssid;
        multiModeActivatorBean.pwd = pwd;
        multiModeActivatorBean.token = token;
        multiModeActivatorBean.homeId = homeId;
        // Reuses countdownTime (100 000), so the SDK timeout and the on-screen countdown take the
        // same figure.
        multiModeActivatorBean.timeout = countdownTime;

        LogUtils.d("MultiModeActivatorBean - ssid =" + ssid);
        // the bean holds the Wi-Fi password and token, so only non-secret fields are logged
        LogUtils.d("MultiModeActivatorBean = deviceType=" + multiModeActivatorBean.deviceType
                + ", uuid=" + multiModeActivatorBean.uuid + ", address=" + multiModeActivatorBean.address);
        mModel.startBleConfig(multiModeActivatorBean, new IMultiModeActivatorListener() {
            @Override
            public void onSuccess(DeviceBean deviceBean) {
                if (mView != null) {
                    mView.onDeviceFind();
                    mView.bindingResultSucced(true);
                    mView.onBindSucced(deviceBean);
                    ErrorTipsUtils.clearTempErrorList();
                    onStoptBind();
                    stopBleConfig();
                }
            }

            @Override
            public void onFailure(int code, String error, Object handle) {
                if (mView != null) {
                    mView.onBindProgress(100);
                    // The int code is formatted through %s, giving for example "error(5)".
                    String errorMessage = String.format(Locale.getDefault(), "%s(%s)", error, code);
                    mView.onBindFailure(100, errorMessage);
                    onStoptBind();
                    stopBleConfig();
                    LogUtils.i("onError " + errorMessage);
                    addTempError("12009", errorMessage);
                }
            }
        });
    }

    /**
     * BLE-only pairing that takes homeId from the scanned model rather than a parameter. It does
     * not store uuid, so its stopBleConfig calls act on a uuid left by an earlier BLE config, or
     * do nothing.
     */
    public void startBleSinger(BlueConfigModel blueConfigModel) {
        onStartBind();
        BleActivatorBean bleActivatorBean = new BleActivatorBean();
        bleActivatorBean.homeId = blueConfigModel.getHomeId();
        bleActivatorBean.address = blueConfigModel.getAddress();
        bleActivatorBean.deviceType = blueConfigModel.getDeviceTye();
        bleActivatorBean.uuid = blueConfigModel.getUuid();
        bleActivatorBean.productId = blueConfigModel.getProductId();
        // Logs the whole bean as pretty-printed JSON.
        LogUtils.d("startBleSinger = " + JsonUtils.formatJson(JSON.toJSONString(bleActivatorBean)));
        mModel.startActivator(bleActivatorBean, new IBleActivatorListener() {

            @Override
            public void onSuccess(DeviceBean deviceBean) {
                if (mView != null) {
                    mView.onDeviceFind();
                    mView.bindingResultSucced(true);
                    mView.onBindSucced(deviceBean);
                }
                // Unlike the other BLE success callbacks, clearing errors and stopping run even
                // when the view is gone.
                ErrorTipsUtils.clearTempErrorList();
                onStoptBind();
                stopBleConfig();
            }

            @Override
            public void onFailure(int code, String error, Object handle) {
                if (mView != null) {
                    mView.onBindProgress(100);
                    String errorMessage = String.format(Locale.getDefault(), "%s(%s)", error, code);
                    mView.onBindFailure(100, errorMessage);
                    onStoptBind();
                    stopBleConfig();
                    LogUtils.i("onError " + errorMessage);
                    addTempError("12009", errorMessage);
                }
            }
        });
    }


    public void stopBleConfig() {
        // Returns without calling the SDK while no BLE config has set a uuid, so AP-only sessions
        // skip the BLE stop.
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        mModel.stopBleConfig(uuid);
    }

    /**
     * Builds the config failure report and posts it as event 1004 for another component to send;
     * the callers leave the Wi-Fi password out of the report, and the debug log leaves it out too.
     */
    public void sendErrorLog(String wifiName, String wifiPassword, int hz,
                             String deviceId, String error, int result, String deviceModel) {
        ConfigErrorLog configErrorLog = new ConfigErrorLog();
        configErrorLog.setAppVersion(AppUtils.getAppVersionName());
        configErrorLog.setMobileModel(DeviceUtils.getModel());
        configErrorLog.setWifiName(wifiName);
        configErrorLog.setWifiPassword(wifiPassword);
        configErrorLog.setHz(hz);
        configErrorLog.setError(error);
        configErrorLog.setDeviceModel(deviceModel);
        configErrorLog.setDeviceId(deviceId);
        configErrorLog.setResult(result);
        // the log object holds the Wi-Fi password, so only non-secret fields are logged
        LogUtils.d("sendErrorLog = wifiName=" + wifiName + ", hz=" + hz + ", deviceId=" + deviceId
                + ", error=" + error + ", result=" + result + ", deviceModel=" + deviceModel);
        BaseEvent baseEvent = new BaseEvent(1004, configErrorLog);
        // Posted on the default EventBus with id 1004; subscribers to BaseEvent receive the
        // ConfigErrorLog as its payload.
        EventBus.getDefault().post(baseEvent);
    }

    /**
     * 添加临时错误信息
     */
    public void addTempError(String code, String msg) {
        ErrorTipsBean.LogsBean logsBean = new ErrorTipsBean.LogsBean();
        logsBean.setCode(code);
        logsBean.setMsg(msg);
        logsBean.setInput("");
        // Every entry is tagged as step 5 with an empty input, and the timestamp is epoch
        // milliseconds stored as text.
        logsBean.setSetp(5);
        logsBean.setTimestamp(String.valueOf(System.currentTimeMillis()));
        // Entries are filed under the "bind" group and under the device name last saved in
        // preferences as "bind_device_name".
        ErrorTipsUtils.addTempError("bind", SPStaticUtils.getString("bind_device_name"), logsBean);
    }

}
