// Stand-in for the platform's Wi-Fi scan row (com.calverex.smart.android.common.scanhelper.bean.WifiScanBean):
// one network name as the phone's scan saw it.
package com.calverex.smart.android.common.scanhelper.bean;

public class WifiScanBean {
    private String ssid;
    /** 0: 2.4 GHz only, 1: both 2.4 and 5 GHz under one name, 2: 5 GHz only. */
    private int wifiType;
    private boolean needPwd;
    /** Signal bars, 0 (none) to 4. */
    private int signalStrengthLevel;

    public String getSsid() { return ssid; }
    public void setSsid(String ssid) { this.ssid = ssid; }
    public int isWifiType() { return wifiType; }
    public void setWifiType(int wifiType) { this.wifiType = wifiType; }
    public boolean isNeedPwd() { return needPwd; }
    public void setNeedPwd(boolean needPwd) { this.needPwd = needPwd; }
    public int getSignalStrengthLevel() { return signalStrengthLevel; }
    public void setSignalStrengthLevel(int level) { this.signalStrengthLevel = level; }

    @Override
    public String toString() {
        return "WifiScanBean(" + ssid + ", type " + wifiType + ", level " + signalStrengthLevel + ")";
    }
}
