/*
 * Wraps the server calls behind the value-add features: voice and SMS remaining counts, the
 * third-party info list, per-rule user config queries, and a device's value-add status and popup
 * state. Each method builds an ApiParams from the API name and version, marks the request as
 * needing a session, adds post fields, and hands off to an async helper of Business, which
 * delivers the parsed result to the ResultListener. Only getDeviceValuesAddStatus steps in
 * between. It writes the serialized result to preferences under a per-device key, or an empty
 * string on failure, before passing control to the caller.
 */
package com.calverex.smart.outdoor.business;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.outdoor.bean.MobileTimesCountBean;
import com.calverex.smart.outdoor.bean.ThirdPartInfoBean;
import com.calverex.smart.outdoor.bean.UserBean;
import com.calverex.smart.outdoor.bean.VoiceUserBean;
import com.calverex.smart.outdoor.outdoor.plugin.values.add.api.DeviceValuesAddStatusBean;

import java.util.ArrayList;
import java.util.Map;

public class ValuesAddBusiness extends Business {
    //本次取增值项卡片状态的接口
    private static final String API_DEVICE_VALUE_ADD_STATUS = "m.outdoors.vas.running.ability.get";
    //本次记录增值项弹窗状态的接口
    private static final String API_DEVICE_VALUE_ADD_UPDATE_POPUP_STATUS = "m.outdoors.vas.popup.set";
    //  手机语音播报剩余次数
    private static final String API_MOBILE_VOICE_TIMES_COUNT = "thing.m.mobile.voice.times.count";

    private static final String API_SMS_TIMES_COUNT = "thing.m.notification.subscribe.info";

    private static final String API_THIRD_PARTY_INFO = "thing.m.app.third.party.info";

    private static final String API_VOICE_CONFIG_USER_QUERY = "thing.m.linkage.voice.config.user.query";

    // 按通知类型查询通知配置
    private static final String API_SMS_CONFIG_USER_QUERY = "thing.m.notification.subscribe.linkage.usage";



    //设备id
    public static String PARAMS_DEVICE_ID = "devId";
    /**
     * This is public and non-final. It serves both as the key looked up in the params map and as
     * the post field name, so reassigning it changes both.
     */
    public static String PARAMS_UUID = "uuid";

    /**
     * No post fields are sent. The response is parsed into MobileTimesCountBean.
     */
    public void getMobileTimesCount(ResultListener<MobileTimesCountBean> resultListener) {
        ApiParams apiParams = new ApiParams(API_MOBILE_VOICE_TIMES_COUNT, "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, MobileTimesCountBean.class, resultListener);

    }

    /**
     * Reuses MobileTimesCountBean for the SMS count. The caller's type is sent as
     * notificationType.
     */
    public void getSmsTimesCount(String type, ResultListener<MobileTimesCountBean> resultListener) {
        ApiParams apiParams = new ApiParams(API_SMS_TIMES_COUNT, "1.0");
        apiParams.putPostData("notificationType", type);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, MobileTimesCountBean.class, resultListener);

    }

    /**
     * This call uses version 4.0. asyncArrayList parses an array response into a list of
     * ThirdPartInfoBean.
     */
    public void getThirdPartyInfo(ResultListener<ArrayList<ThirdPartInfoBean>> resultListener) {
        ApiParams apiParams = new ApiParams(API_THIRD_PARTY_INFO, "4.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, ThirdPartInfoBean.class, resultListener);

    }


    /**
     * Sends only ruleId and parses the result into VoiceUserBean.
     */
    public void voiceUserQuery(String ruleId, ResultListener<VoiceUserBean> resultListener) {
        ApiParams apiParams = new ApiParams(API_VOICE_CONFIG_USER_QUERY, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("ruleId", ruleId);
        asyncRequest(apiParams, VoiceUserBean.class, resultListener);
    }

    /**
     * Sends both notificationType and ruleId and parses the result into UserBean.
     */
    public void notificationTypeUserQuery(String ruleId, String notificationType, ResultListener<UserBean> resultListener) {
        ApiParams apiParams = new ApiParams(API_SMS_CONFIG_USER_QUERY, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("notificationType", notificationType);
        apiParams.putPostData("ruleId", ruleId);
        asyncRequest(apiParams, UserBean.class, resultListener);
    }


    //增值项本地缓存键值
    private static final String API_DEVICE_VALUES_ADD_PREX = "values_add_devId_";


    /**
     * 获取指定设备的增值项以及弹窗状态接口
     *
     * @param devId    设备id
     * @param params   uuid
     * @param resultListener
     */
    public void getDeviceValuesAddStatus(final String devId, Map<String, String> params, ResultListener<DeviceValuesAddStatusBean> resultListener) {
        // When params has no uuid, an empty string is sent, so the uuid field is always present.
        // params itself must not be null.
        String uuid = "";
        if (params.containsKey(PARAMS_UUID)) {
            uuid = params.get(PARAMS_UUID);
        }

        ApiParams apiParams = new ApiParams(API_DEVICE_VALUE_ADD_STATUS, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData(PARAMS_DEVICE_ID, devId);
        apiParams.putPostData(PARAMS_UUID, uuid);
        // Wraps the caller's listener so the cache is updated before the caller is told the
        // outcome. The caller's listener must not be null.
        asyncRequest(apiParams, DeviceValuesAddStatusBean.class, new ResultListener<DeviceValuesAddStatusBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, DeviceValuesAddStatusBean result, String apiName) {
                L.d("Business", "getDeviceValuesAddStatus  onFailure");
                // On failure, the cache entry is overwritten with an empty string so an earlier
                // success does not linger. For devId "d1" the key is "values_add_devId_d1".
                PreferencesUtil.set(API_DEVICE_VALUES_ADD_PREX + devId, "");
                resultListener.onFailure(bizResponse, result, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, DeviceValuesAddStatusBean result, String apiName) {
                // The result is serialized with fastjson, and the same string is both logged and
                // stored as the device's cached value.
                String tmp = JSON.toJSONString(result);
                L.d("Business", "getDeviceValuesAddStatus  onSuccess=" + tmp);
                PreferencesUtil.set(API_DEVICE_VALUES_ADD_PREX + devId, tmp);
                resultListener.onSuccess(bizResponse, result, apiName);
            }
        });
    }


    /**
     * 记录增值项弹窗状态接口
     *
     * @param devId    设备id
     * @param uuid   uuid
     * @param hadPopup  是否弹过，true--弹过，false--没弹过
     */
    public void updateValuesAddPopupStatus(String devId, String uuid, boolean hadPopup, ResultListener<Boolean> resultListener) {
        // hadPopup is sent as a boolean post field, and the response is parsed as a Boolean.
        ApiParams apiParams = new ApiParams(API_DEVICE_VALUE_ADD_UPDATE_POPUP_STATUS, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData(PARAMS_DEVICE_ID, devId);
        apiParams.putPostData(PARAMS_UUID, uuid);
        apiParams.putPostData("hadPopup", hadPopup);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }
}
