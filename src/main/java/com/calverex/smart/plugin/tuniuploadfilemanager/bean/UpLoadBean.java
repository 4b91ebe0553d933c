/*
 * Upload request: id, target url, file path, form field name, headers, form data and a timeout.
 */
package com.calverex.smart.plugin.tuniuploadfilemanager.bean;

import java.util.Map;

public class UpLoadBean {
    public String requestId;
    public String url;
    public String filePath;
    public String name;
    public Map<String, String> header;
    public Map<String, String> formData;
    /**
     * The timeout stays 60000 unless the caller sets another.
     */
    public long timeout = 60000;
}
