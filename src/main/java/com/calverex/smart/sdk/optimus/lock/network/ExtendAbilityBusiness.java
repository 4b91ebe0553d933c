/*
 * Two calls for a per-device password setting: one asks whether the password is set, the other
 * switches it on or off with a password. Both post "devId" and parse a Boolean reply without
 * setting the session flag.
 */
package com.calverex.smart.sdk.optimus.lock.network;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;

public class ExtendAbilityBusiness extends Business {

    /**
     * These are instance fields, not static ones, so each instance holds its own copy of the API
     * names.
     */
    private final String QUERY_IS_SET_GOOGLE_AUDIO_UNLOCK_PASSWORD = "thing.m.device.lock.voice.pwd.flag";
    private final String SET_GOOGLE_AUDIO_UNLOCK_PASSWORD = "thing.m.device.lock.voice.pwd.setting";

    public void queryIsSetGoogleAudioUnlockPassword(String deviceId, ResultListener<Boolean> callback) {
        final ApiParams apiParams = new ApiParams(QUERY_IS_SET_GOOGLE_AUDIO_UNLOCK_PASSWORD, "1.0");
        apiParams.putPostData("devId", deviceId);
        asyncRequest(apiParams, Boolean.class, callback);
    }


    public void setGoogleAudioUnlockPassword(String deviceId,
                                             boolean open,
                                             String pwd,
                                             ResultListener<Boolean> callback) {
        final ApiParams apiParams = new ApiParams(SET_GOOGLE_AUDIO_UNLOCK_PASSWORD, "1.0");
        apiParams.putPostData("devId", deviceId);
        apiParams.putPostData("open", open);
        apiParams.putPostData("pwd", pwd);
        asyncRequest(apiParams, Boolean.class, callback);
    }



}
