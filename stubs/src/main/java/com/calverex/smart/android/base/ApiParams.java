// Stand-in for the platform SDK's API request (com.calverex.smart.android.base.ApiParams): an API name, its
// version and the posted values, answered by the stand-in platform through Business.
package com.calverex.smart.android.base;

import java.util.LinkedHashMap;
import java.util.Map;

public class ApiParams extends com.calverex.smart.android.network.ThingApiParams {
    private final String apiName;
    private final String apiVersion;
    private final Map<String, Object> postData = new LinkedHashMap<>();
    private boolean sessionRequire;

    public ApiParams(String apiName, String apiVersion) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
    }

    public String getApiName() { return apiName; }
    public String getApiVersion() { return apiVersion; }
    public Map<String, Object> getPostData() { return postData; }
    public ApiParams putPostData(String key, Object value) { postData.put(key, value); return this; }
    public void setPostData(Map<String, Object> data) { postData.clear(); if (data != null) postData.putAll(data); }
    public boolean isSessionRequire() { return sessionRequire; }
    public void setSessionRequire(boolean sessionRequire) { this.sessionRequire = sessionRequire; }

    // set by the panel manager: which home, channel and panel an API call comes from
    private long gid;
    private String apiChannel;
    private boolean n4H5Request;
    private com.calverex.smart.android.network.bean.PanelParams panelParams;
    public void setGid(long gid) { this.gid = gid; }
    public void setApiChannel(String apiChannel) { this.apiChannel = apiChannel; }
    public void setIsN4H5Request(boolean n4H5Request) { this.n4H5Request = n4H5Request; }
    public void setPanelParams(com.calverex.smart.android.network.bean.PanelParams panelParams) { this.panelParams = panelParams; }
}
