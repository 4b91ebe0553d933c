/*
 * Reads and saves per-device properties on the server through the inherited asynchronous request
 * call. Each operation has two overloads that share an API name but differ in version: version 2.0
 * identifies the device with a bizType integer, and version 1.0 with a gateway id. Every request
 * requires a session and hands its parsed result to the caller's listener, a Boolean for saves and
 * a raw Map for reads.
 */
package com.calverex.smart.rnplugin.trctpanelmanager.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;

import java.util.Map;

public class RNPanelBusiness extends Business {

    private static final String THING_SAVE_DEVICE_PROPERTY = "s.m.dev.property.save";

    private static final String THING_DEVICE_PROPERTY_GET = "s.m.dev.property.get";

    public RNPanelBusiness() {
    }

    public void saveDeviceProperty(int bizType, String devId, String key, String value, Business.ResultListener<Boolean> listener){
        ApiParams apiParams = new ApiParams(THING_SAVE_DEVICE_PROPERTY,"2.0");
        apiParams.putPostData("devId",devId);
        apiParams.putPostData("bizType",bizType);
        // The key argument is sent under the post field name code, not key.
        apiParams.putPostData("code",key);
        apiParams.putPostData("value",value);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams,Boolean.class,listener);
    }

    public void saveDeviceProperty(String gwId, String devId, String key, String value, Business.ResultListener<Boolean> listener){
        ApiParams apiParams = new ApiParams(THING_SAVE_DEVICE_PROPERTY,"1.0");
        apiParams.putPostData("gwId",gwId);
        apiParams.putPostData("devId",devId);
        apiParams.putPostData("code",key);
        apiParams.putPostData("value",value);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams,Boolean.class,listener);
    }

    public void getDeviceProperty(int bizType, String devId, Business.ResultListener<Map> listener) {
        ApiParams apiParams = new ApiParams(THING_DEVICE_PROPERTY_GET,"2.0");
        apiParams.putPostData("devId",devId);
        apiParams.putPostData("bizType",bizType);
        apiParams.setSessionRequire(true);
        // Map.class is raw, so the listener receives an untyped map whose entry types depend on
        // the server reply.
        asyncRequest(apiParams,Map.class,listener);
    }

    public void getDeviceProperty(String gwId, String devId, Business.ResultListener<Map> listener){
        ApiParams apiParams = new ApiParams(THING_DEVICE_PROPERTY_GET,"1.0");
        apiParams.putPostData("gwId",gwId);
        apiParams.putPostData("devId",devId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams,Map.class,listener);
    }
}
