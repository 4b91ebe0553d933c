/*
 * Makes the cloud requests behind alarm notifications. These list warning devices, read and update
 * a device's alarm configuration, fetch phone and SMS alarm counts, send a trial phone alarm and
 * fetch a mini-app code. Each method builds a session-bound ApiParams at version 1.0 and adds its
 * post fields. It then passes the params, with the caller's listener, to the inherited async
 * helper that matches the reply type.
 */
package com.calverex.smart.personal.core;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.personal.core.bean.AlarmTimesCount;
import com.calverex.smart.personal.core.bean.WarnDeviceBean;
import com.calverex.smart.personal.core.bean.WarnDeviceConfig;

import java.util.ArrayList;

public class PushAlarmBusiness extends Business {
    private static final String THING_WARN_DEVICE_LIST = "thing.m.user.warn.device.list";
    private static final String THING_WARN_DEVICE_INFO = "thing.m.user.warn.device.info";
    private static final String THING_WARN_DEVICE_INFO_UPDATE = "thing.m.user.warn.device.info.update";

    private static final String THING_ALARM_PHONE_TIMES_COUNT = "thing.m.mobile.voice.times.count";//电话报警
    private static final String THING_ALARM_SMS_TIMES_COUNT = "thing.m.notification.subscribe.info";//短信报警
    private static final String THING_ALARM_PHONE_SEND_TRIAL = "thing.m.mobile.alarm.voice.send.trial";

    //获取小程序码
    private static final String THING_WARN_MINI_APP_CODE = "thing.m.user.warn.device.miniapp.get";

    /**
     * The openId argument is posted under serverType, not openId. This holds in every method here
     * that takes it. pageNo and pageSize go as given, with no range check here.
     */
    public void getWarnDeviceList(String gid, String openId, int pageNo, int pageSize, ResultListener<WarnDeviceBean> resultListener) {
        ApiParams apiParams = new ApiParams(THING_WARN_DEVICE_LIST, "1.0");
        apiParams.putPostData("gid", gid);
        apiParams.putPostData("serverType", openId);
        apiParams.putPostData("pageNo", pageNo);
        apiParams.putPostData("pageSize", pageSize);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, WarnDeviceBean.class, resultListener);
    }

    /**
     * devId is posted as deviceId, and the reply is parsed as a list of WarnDeviceConfig.
     */
    public void getWarnDeviceConfig(String gid, String openId, String devId, ResultListener<ArrayList<WarnDeviceConfig>> resultListener) {
        ApiParams apiParams = new ApiParams(THING_WARN_DEVICE_INFO, "1.0");
        apiParams.putPostData("gid", gid);
        apiParams.putPostData("serverType", openId);
        apiParams.putPostData("deviceId", devId);
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, WarnDeviceConfig.class, resultListener);
    }

    /**
     * ids is sent as a single configIds string, so any set of config ids must already be joined
     * into one string before the call.
     */
    public void updateWarnDeviceConfig(String gid, String openId, String devId, String ids, ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams(THING_WARN_DEVICE_INFO_UPDATE, "1.0");
        apiParams.putPostData("gid", gid);
        apiParams.putPostData("serverType", openId);
        apiParams.putPostData("deviceId", devId);
        apiParams.putPostData("configIds", ids);
        apiParams.setSessionRequire(true);
        asyncRequestBoolean(apiParams, resultListener);
    }


    /**
     * Carries no post data beyond the session requirement, and the reply is parsed as an
     * AlarmTimesCount.
     */
    public void getAlarmPhoneTimesCount(ResultListener<AlarmTimesCount> countListener) {
        ApiParams params = new ApiParams(THING_ALARM_PHONE_TIMES_COUNT, "1.0");
        params.setSessionRequire(true);
        asyncRequest(params, AlarmTimesCount.class, countListener);
    }


    /**
     * The code argument is posted as notificationType, and the reply uses the same AlarmTimesCount
     * type as the phone count.
     */
    public void getAlarmSMSTimesCount(String code, ResultListener<AlarmTimesCount> countListener) {
        ApiParams params = new ApiParams(THING_ALARM_SMS_TIMES_COUNT, "1.0");
        params.putPostData("notificationType", code);
        params.setSessionRequire(true);
        asyncRequest(params, AlarmTimesCount.class, countListener);
    }

    /**
     * Only gid is posted, and the reply is parsed as an Integer.
     */
    public void sendAlarmPhoneAudition(String gid, ResultListener<Integer> resultListener) {
        ApiParams params = new ApiParams(THING_ALARM_PHONE_SEND_TRIAL, "1.0");
        params.putPostData("gid", gid);
        params.setSessionRequire(true);
        asyncRequest(params, Integer.class, resultListener);
    }

    public void getAlarmMiniAppCode(String gid, String openId, ResultListener<String> resultListener) {
        ApiParams params = new ApiParams(THING_WARN_MINI_APP_CODE, "1.0");
        params.putPostData("gid", gid);
        params.putPostData("serverType", openId);
        params.setSessionRequire(true);
        // The reply is parsed as a plain String.
        asyncRequest(params, String.class, resultListener);
    }
}
