/*
 * Mutable holder for one HTTP call's settings. Unless changed, it is a GET with JSON data and a
 * "text" response, and HTTP/2, QUIC and caching are off.
 */
package com.calverex.smart.plugin.tuninetworkmanager.bean;

import java.util.Map;

public class HTTPRequest {
    public String url;
    public String data;
    public HTTPMethod method = HTTPMethod.GET;
    public Map<String, String> header;
    public HTTPDataType dataType = HTTPDataType.JSON;
    public String responseType = "text";
    public Long timeout;
    public boolean enableHttp2 = false;
    public boolean enableQuic = false;
    public boolean enableCache = false;
    public String taskId;
}
