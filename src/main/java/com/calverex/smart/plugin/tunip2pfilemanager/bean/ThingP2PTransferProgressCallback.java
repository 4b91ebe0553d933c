/*
 * Progress report for a transfer task; the progress field is spelled porgress.
 */
package com.calverex.smart.plugin.tunip2pfilemanager.bean;

public class ThingP2PTransferProgressCallback {
    public String taskId;
    public Float porgress;
}
