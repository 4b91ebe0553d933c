/*
 * Records device-binding failures. addErrorToList builds a log entry from code, message, input,
 * step and the current time, then queues it with ErrorTipsUtils under the "bind" category, the
 * stored "bind_device_name" and BindOpenUtils.OPEN_TYPE. addErrorToCloud does the same, then
 * persists and uploads the queued list. sendErrorLog packs network-setup details into a
 * ConfigErrorLog and posts it on the default EventBus as event 1004.
 */
package com.caldator.v3.utils;

import android.os.Build;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.caldator.BindOpenUtils;
import com.ps.app.main.lib.bean.ErrorTipsBean;
import com.ps.app.main.lib.bind.ConfigErrorLog;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.utils.ErrorTipsUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc 绑定错误故障记录处理
 */
public class BindErrorUtils {

    /**
     * The entry is only added to the temporary list; nothing is saved or uploaded here, unlike
     * addErrorToCloud.
     */
    public static void addErrorToList(String code, String msg, String input, int setp) {
        ErrorTipsBean.LogsBean log = new ErrorTipsBean.LogsBean();
        log.setCode(code);
        log.setMsg(msg);
        log.setInput(input);
        log.setSetp(setp);
        // The timestamp is epoch milliseconds written as a decimal string, currently a 13-digit
        // value.
        log.setTimestamp(String.valueOf(System.currentTimeMillis()));
        // Below API 24 (N) the entry is built but never queued, so it is dropped.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ErrorTipsUtils.addTempError("bind", SPStaticUtils.getString("bind_device_name"), BindOpenUtils.OPEN_TYPE, log);
        }
    }


    public static void addErrorToCloud(String code, String msg, String input, int setp) {
        ErrorTipsBean.LogsBean log = new ErrorTipsBean.LogsBean();
        log.setCode(code);
        log.setMsg(msg);
        log.setInput(input);
        log.setSetp(setp);
        log.setTimestamp(String.valueOf(System.currentTimeMillis()));

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ErrorTipsUtils.addTempError("bind", SPStaticUtils.getString("bind_device_name"), BindOpenUtils.OPEN_TYPE, log);
        }
        // Saving and uploading run on every API level, so below N they act only on entries queued
        // earlier. The list is saved before the upload starts.
        ErrorTipsUtils.addErrorToSp();
        ErrorTipsUtils.uploadErrorList();
    }

    /**
     * 发送配网错误日志事件
     * @param wifiName
     * @param wifiPsw
     * @param hz
     * @param deviceId
     * @param errorMessage
     * @param result
     * @param deivceModel
     */
    public static void sendErrorLog(String wifiName, String wifiPsw, int hz, String deviceId, String errorMessage, int result, String deivceModel){
        // The payload combines app version and phone model, read at call time, with the caller's
        // network, device and result values.
        ConfigErrorLog configErrorLog = new ConfigErrorLog();
        configErrorLog.setAppVersion(AppUtils.getAppVersionName());
        configErrorLog.setMobileModel(DeviceUtils.getModel());
        configErrorLog.setWifiName(wifiName);
        configErrorLog.setWifiPassword(wifiPsw);
        configErrorLog.setHz(hz);
        configErrorLog.setError(errorMessage);
        configErrorLog.setDeviceModel(deivceModel);
        configErrorLog.setDeviceId(deviceId);
        configErrorLog.setResult(result);
        configErrorLog.setSetnetTemplateType(BindOpenUtils.OPEN_TYPE);
        // The debug line prints every field except the Wi-Fi password, although the password is
        // still set on the payload.
        LogUtils.d("sendErrorLog: wifiName = " + wifiName + ", hz = " + hz + ", deviceId = " + deviceId
                + ", error = " + errorMessage + ", result = " + result + ", deviceModel = " + deivceModel);
        //发送错误日志事件
        BaseEvent baseEvent = new BaseEvent(1004,configErrorLog);
        // Subscribers on the default bus receive this BaseEvent and tell it apart by its code,
        // 1004.
        EventBus.getDefault().post(baseEvent);
    }
}
