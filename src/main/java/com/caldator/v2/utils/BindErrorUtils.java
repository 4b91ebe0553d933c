/*
 * Records bind-flow errors in two ways. One is timestamped log entries in the shared
 * ErrorTipsUtils list under the "bind" category, tagged with the device name saved in preferences
 * and the current BindOpenUtils.OPEN_TYPE. The other is a ConfigErrorLog event posted on the
 * default EventBus. addErrorToList only stages an entry, while addErrorToCloud stages one and then
 * persists and uploads the list.
 */
package com.caldator.v2.utils;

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

public class BindErrorUtils {

    public static void addErrorToList(String errorCode, String msg, String input, int step) {
        ErrorTipsBean.LogsBean logsBean = new ErrorTipsBean.LogsBean();
        logsBean.setCode(errorCode);
        logsBean.setMsg(msg);
        logsBean.setInput(input);
        logsBean.setSetp(step);
        // The timestamp is epoch milliseconds written as a decimal string.
        logsBean.setTimestamp(String.valueOf(System.currentTimeMillis()));

        // On devices below API 24 the entry is built but not stored, so the call changes nothing
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ErrorTipsUtils.addTempError("bind", SPStaticUtils.getString("bind_device_name"), BindOpenUtils.OPEN_TYPE, logsBean);
        }
    }


    public static void addErrorToCloud(String errorCode, String msg, String input, int step) {
        ErrorTipsBean.LogsBean logsBean = new ErrorTipsBean.LogsBean();
        logsBean.setCode(errorCode);
        logsBean.setMsg(msg);
        logsBean.setInput(input);
        logsBean.setSetp(step);
        logsBean.setTimestamp(String.valueOf(System.currentTimeMillis()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ErrorTipsUtils.addTempError("bind", SPStaticUtils.getString("bind_device_name"), BindOpenUtils.OPEN_TYPE, logsBean);
        }
        // These two calls run at every API level, so on older devices they persist and upload the
        // existing list without the new entry.
        ErrorTipsUtils.addErrorToSp();
        ErrorTipsUtils.uploadErrorList();
    }


    public static void sendErrorLog(String wifiName, String password, int hz, String deviceId, String ste, int result, String productType) {
        ConfigErrorLog errorLog = new ConfigErrorLog();
        errorLog.setAppVersion(AppUtils.getAppVersionName());
        errorLog.setMobileModel(DeviceUtils.getModel());
        errorLog.setWifiName(wifiName);
        errorLog.setWifiPassword(password);
        errorLog.setHz(hz);
        errorLog.setError(ste);
        errorLog.setDeviceModel(productType);
        errorLog.setDeviceId(deviceId);
        errorLog.setResult(result);
        errorLog.setSetnetTemplateType(BindOpenUtils.OPEN_TYPE);
        // The Wi-Fi password goes into the event object but is left out of this debug line.
        LogUtils.d("sendErrorLog wifiName = " + wifiName + ", hz = " + hz + ", deviceId = " + deviceId
                + ", error = " + ste + ", result = " + result + ", deviceModel = " + productType);
        // Receivers tell this event apart by the code 1004 and read the ConfigErrorLog payload.
        BaseEvent<ConfigErrorLog> baseEvent = new BaseEvent<>(1004, errorLog);
        EventBus.getDefault().post(baseEvent);
    }


}
