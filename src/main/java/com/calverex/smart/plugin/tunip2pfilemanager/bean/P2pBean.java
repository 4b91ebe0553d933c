/*
 * Mutable per-device holder for one file-transfer session: device id, file path, trace id, a
 * handle, the transfer interface and its proxy, the success and fail callbacks to answer, and a
 * connecting flag. It has only plain getters and setters, so the code that fills it must keep
 * these values consistent.
 */
package com.calverex.smart.plugin.tunip2pfilemanager.bean;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.p2pfiletrans.api.ThingP2pFileTransInterface;
import com.calverex.smart.plugin.tunip2pfilemanager.p2p.ThingP2pFileTransProxy;

public class P2pBean {

    private String deviceId;
    private String filePath;
    private String traceId;
    /**
     * Starts at -1, so getHandle returns -1 until setHandle stores another value.
     */
    private int handle = -1;
    private ThingP2pFileTransInterface p2pFileTransfer;
    private ThingP2pFileTransProxy p2pFileTransProxy;
    /**
     * Exposed as getSuccessCallback and setSuccessCallback, not by the field names success and
     * fail.
     */
    private ITUNIChannelCallback<ThingPluginResult> success;
    private ITUNIChannelCallback<ThingPluginResult> fail;
    /**
     * Defaults to false; the accessors are isConnecting and setConnecting.
     */
    private boolean isConnecting;

    public P2pBean() {

    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public int getHandle() {
        return handle;
    }

    public void setHandle(int handle) {
        this.handle = handle;
    }

    public ThingP2pFileTransInterface getP2pFileTransfer() {
        return p2pFileTransfer;
    }

    public void setP2pFileTransfer(ThingP2pFileTransInterface p2pFileTransfer) {
        this.p2pFileTransfer = p2pFileTransfer;
    }

    public ITUNIChannelCallback<ThingPluginResult> getSuccessCallback() {
        return success;
    }

    public void setSuccessCallback(ITUNIChannelCallback<ThingPluginResult> success) {
        this.success = success;
    }

    public ITUNIChannelCallback<ThingPluginResult> getFailCallback() {
        return fail;
    }

    public void setFailCallback(ITUNIChannelCallback<ThingPluginResult> fail) {
        this.fail = fail;
    }

    public ThingP2pFileTransProxy getP2pFileTransProxy() {
        return p2pFileTransProxy;
    }

    public void setP2pFileTransProxy(ThingP2pFileTransProxy p2pFileTransProxy) {
        this.p2pFileTransProxy = p2pFileTransProxy;
    }

    public boolean isConnecting() {
        return isConnecting;
    }

    public void setConnecting(boolean connecting) {
        isConnecting = connecting;
    }
}
