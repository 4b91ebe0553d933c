/*
 * Wraps four cloud API calls for a lock device: reading and saving its remote-unlock property, and
 * two remote unlock requests that differ in API name, version and an extra "confirm" field. Each
 * method puts the device id and its arguments into an ApiParams, sends it through the inherited
 * asyncRequest, and maps the ResultListener outcome onto the caller's callback. No state is kept
 * between calls, and a null listener means the result is dropped. On failure the response's error
 * code and message are passed on, or two empty strings when no response object arrived.
 */
package com.calverex.smart.sdk.optimus.lock.network.v2;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.HashMap;
import java.util.Map;

public class BleV2RemoteSwitchBusiness extends Business {

    /**
     * API names used with version "1.0" in the methods below; the version 2.0 unlock API is
     * written inline in remoteProSwitchLock.
     */
    private static final String API_DEVICE_PROPS_FETCH = "thing.m.device.props.fetch";

    private static final String API_DEVICE_PROPS_SAVE = "thing.m.device.props.save";

    private static final String API_LOCK_REMOTEPWD_EXECUTE = "thing.m.zigbee.lock.remotepwd.execute";
    /**
     * DP : 远程开锁开关
     */
    private static final String UNLOCK_PHONE_REMOTE = "UNLOCK_PHONE_REMOTE";

    /**
     * Fetches only the UNLOCK_PHONE_REMOTE property for devId and reports it as a boolean; a
     * missing or null value is reported as false through onSuccess, not as an error.
     */
    public void fetchRemoteUnlockType(String devId, IThingResultCallback<Boolean> listener){
        ApiParams apiParams = new ApiParams(API_DEVICE_PROPS_FETCH, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("props", UNLOCK_PHONE_REMOTE);
        asyncRequest(apiParams, JSONObject.class, new ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                if(null != listener){
                    // A null bizResponse yields an empty code and an empty message, so the
                    // listener always receives two non-null strings.
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(), bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                // Starts at false so that an absent property yields false.
                boolean allow = false;
                // Both checks must pass before getBooleanValue runs; for example
                // {"UNLOCK_PHONE_REMOTE":true} gives true, while {} or
                // {"UNLOCK_PHONE_REMOTE":null} leaves false.
                if(bizResult.containsKey(UNLOCK_PHONE_REMOTE) && bizResult.get(UNLOCK_PHONE_REMOTE)!= null) {
                    allow = bizResult.getBooleanValue(UNLOCK_PHONE_REMOTE);
                }
                if(null != listener){
                    listener.onSuccess(allow);
                }
            }
        });
    }

    /**
     * Sends open=true to version 1.0 of the remotepwd execute API; the String body returned on
     * success is not read, and the listener gets a plain onSuccess().
     */
    public void remoteSwitchLock(String devId, IResultCallback listener){
        ApiParams apiParams = new ApiParams(API_LOCK_REMOTEPWD_EXECUTE, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("open", true);
        // The props fetch above does not set this flag, but all three write or unlock calls here
        // do.
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, String.class, new ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
                if(null != listener){
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(), bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
                if(null != listener){
                    listener.onSuccess();
                }
            }
        });
    }
    /**
     * Follows the same flow as remoteSwitchLock, but calls version 2.0 of a separate unlock API
     * and also sends confirm=false.
     */
    public void remoteProSwitchLock(String devId, IResultCallback listener){
        ApiParams apiParams = new ApiParams("thing.m.device.lock.remote.unlock", "2.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("open", true);
        apiParams.putPostData("confirm", false);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, String.class, new ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
                if(null != listener){
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(), bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
                if(null != listener){
                    listener.onSuccess();
                }
            }
        });
    }

    /**
     * Saves the property as a JSON object of strings; for example, unlockType true gives propKvs
     * {"UNLOCK_PHONE_REMOTE":"true"}, so the value is sent as the text "true" and not as a JSON
     * boolean.
     */
    public void setRemoteUnlockType(String devId, boolean unlockType, IResultCallback listener) {
        Map<String, String> props = new HashMap<>();
        props.put(UNLOCK_PHONE_REMOTE, String.valueOf(unlockType));
        String propKvs = JSONObject.toJSONString(props);
        ApiParams apiParams = new ApiParams(API_DEVICE_PROPS_SAVE, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("propKvs", propKvs);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, String.class, new ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
                if(null != listener){
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(), bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
                if(null != listener){
                    listener.onSuccess();
                }
            }
        });
    }
}
