// Stand-in for the platform pairing kit's scan request (com.calverex.smart.activator.core.kit.builder): the kinds to
// scan for and what each kind needs (BLE advertisement kinds, Wi-Fi and token, device ids, gateway id), and the
// scan's time limit.
package com.calverex.smart.activator.core.kit.builder;

import android.content.Context;

import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType;
import com.calverex.smart.android.ble.api.ScanType;

import java.util.List;

public class ThingActivatorScanBuilder {
    private List<ThingActivatorScanType> scanTypeList;
    private List<ScanType> blueScanDeviceTypeList;
    private long millisTimeOut;
    private Context context;
    private String ssid;
    private String pwd;
    private String token;
    private String gwId;
    private List<String> freePwdIdList;
    private List<String> gwRouterIdList;
    private List<String> lightningIdList;

    public List<ThingActivatorScanType> getScanTypeList() { return scanTypeList; }
    public ThingActivatorScanBuilder setScanTypeList(List<ThingActivatorScanType> list) { scanTypeList = list; return this; }
    public List<ScanType> getBlueScanDeviceTypeList() { return blueScanDeviceTypeList; }
    public ThingActivatorScanBuilder setBlueScanDeviceTypeList(List<ScanType> list) { blueScanDeviceTypeList = list; return this; }
    public long getMillisTimeOut() { return millisTimeOut; }
    public ThingActivatorScanBuilder setMillisTimeOut(long millis) { millisTimeOut = millis; return this; }
    public ThingActivatorScanBuilder setContext(Context context) { this.context = context; return this; }
    public ThingActivatorScanBuilder setSSid(String ssid) { this.ssid = ssid; return this; }
    public ThingActivatorScanBuilder setPwd(String pwd) { this.pwd = pwd; return this; }
    public ThingActivatorScanBuilder setToken(String token) { this.token = token; return this; }
    public ThingActivatorScanBuilder setGwId(String gwId) { this.gwId = gwId; return this; }
    public ThingActivatorScanBuilder setFreePwdIdList(List<String> list) { freePwdIdList = list; return this; }
    public ThingActivatorScanBuilder setGwRouterIdList(List<String> list) { gwRouterIdList = list; return this; }
    public List<String> getLightningIdList() { return lightningIdList; }
    public ThingActivatorScanBuilder setLightningIdList(List<String> list) { lightningIdList = list; return this; }

    @Override
    public String toString() {
        return "ThingActivatorScanBuilder{" + scanTypeList + ", ble=" + blueScanDeviceTypeList + ", timeout=" + millisTimeOut
                + ", lightning=" + lightningIdList + ", gwId=" + gwId + "}";
    }
}
