/*
 * Progress of one upload by request id: a float progress, bytes sent and bytes expected.
 */
package com.calverex.smart.plugin.tuniuploadfilemanager.bean;

public class ProgressUpdate {
    public String requestId;
    public float progress;
    public long totalBytesSent;
    public long totalBytesExpectedToSend;
}
