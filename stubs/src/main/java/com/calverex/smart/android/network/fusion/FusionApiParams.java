// Stand-in for the platform SDK's gateway REST request (com.calverex.smart.android.network.fusion.FusionApiParams):
// the API, its method, host, query, headers and body.
package com.calverex.smart.android.network.fusion;

import com.alibaba.fastjson.JSONObject;

public class FusionApiParams {
    private final String apiName;
    private String httpMethod = "GET";
    private String serverHostUrl;
    private JSONObject queryParams = new JSONObject();
    private JSONObject headerParams = new JSONObject();
    private JSONObject bodyParams = new JSONObject();

    public FusionApiParams(String apiName) {
        this.apiName = apiName;
    }

    public String getApiName() { return apiName; }
    public String getHttpMethod() { return httpMethod; }
    public void setHttpMethod(String httpMethod) { this.httpMethod = httpMethod; }
    public String getServerHostUrl() { return serverHostUrl; }
    public void setServerHostUrl(String serverHostUrl) { this.serverHostUrl = serverHostUrl; }
    public JSONObject getQueryParams() { return queryParams; }
    public void setQueryParams(JSONObject queryParams) { this.queryParams = queryParams; }
    public JSONObject getHeaderParams() { return headerParams; }
    public void setHeaderParams(JSONObject headerParams) { this.headerParams = headerParams; }
    public JSONObject getBodyParams() { return bodyParams; }
    public void setBodyParams(JSONObject bodyParams) { this.bodyParams = bodyParams; }
}
