/*
 * Per-request state: its id, the OkHttp client running it, and two listener flags.
 */
package com.calverex.smart.plugin.tuniuploadfilemanager.bean;

import okhttp3.OkHttpClient;

public class RequestRecord {
    public String requestId;
    public OkHttpClient client;
    public boolean isHeadersReceived;
    public boolean isProgress;
}
