package com.calverex.smart.plugin.tuniapirequestmanager.bean;

import java.util.Map;

/**
 * Request parameters for an ATOP API call; version defaults to "1.0" when the caller leaves it
 * unset.
 */
public class ApiRequestByAtopParams {

    /**
     * Api
     */
    public String api;

    /**
     * Api version
     */
    public String version = "1.0";

    /**
     * post data
     */
    public Map<String, Object> postData;

    /**
     * network extension parameters
     */
    public Map<String, String> extData;
}
