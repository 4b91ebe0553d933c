/*
 * Response headers of one upload request as a string map.
 */
package com.calverex.smart.plugin.tuniuploadfilemanager.bean;

import java.util.Map;

public class ResponseHeader {
    public String requestId;
    public Map<String, String> header;
}
