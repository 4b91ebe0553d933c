package com.calverex.smart.plugin.tuniapirequestmanager.bean;

import java.util.Map;

/**
 * Request description for a highway call; method defaults to GET, and header, body and query maps
 * may be left null.
 */
public class HighwayReq {

    /**
     * request method , default is GET request
     */
    public HighwayMethod method = HighwayMethod.GET;

    /**
     * host server
     */
    public String host;

    /**
     * api
     */
    public String api;

    /**
     * request header
     */
    public Map<String, Object> header;

    /**
     * request body
     */
    public Map<String, Object> body;

    /**
     * request url query
     */
    public Map<String, Object> query;
}
