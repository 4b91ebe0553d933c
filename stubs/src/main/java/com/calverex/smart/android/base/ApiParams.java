// Stand-in for the platform SDK's API request (com.calverex.smart.android.base.ApiParams): an API name, its
// version and the posted values, answered by the stand-in platform through Business.
package com.calverex.smart.android.base;

import java.util.LinkedHashMap;
import java.util.Map;

public class ApiParams {
    private final String apiName;
    private final String apiVersion;
    private final Map<String, Object> postData = new LinkedHashMap<>();
    private boolean sessionRequire;
    private long gid;

    public ApiParams(String apiName, String apiVersion) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
    }

    public String getApiName() { return apiName; }
    public String getApiVersion() { return apiVersion; }
    public Map<String, Object> getPostData() { return postData; }
    public void putPostData(String key, Object value) { postData.put(key, value); }
    public void setPostData(Map<String, Object> data) { postData.clear(); if (data != null) postData.putAll(data); }
    public boolean isSessionRequire() { return sessionRequire; }
    public void setSessionRequire(boolean sessionRequire) { this.sessionRequire = sessionRequire; }
    /** The home the request is about. */
    public long getGid() { return gid; }
    public void setGid(long gid) { this.gid = gid; }
}
