package com.ps.app.main.lib.bind;

import java.io.Serializable;

/**
 * A pairing failure report: the phone and app, the Wi-Fi used, the device and the error. It is
 * posted as event 1004 and sent whole as the body of the cloud's setnetlog call.
 */
public class ConfigErrorLog implements Serializable {
    private String appVersion;
    private String mobileModel;
    private String wifiName;
    private String wifiPassword;
    private int hz;
    private String error;
    private String deviceModel;
    private String deviceId;
    private int result;
    private int setnetTemplateType;

    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public void setMobileModel(String mobileModel) { this.mobileModel = mobileModel; }
    public void setWifiName(String wifiName) { this.wifiName = wifiName; }
    public void setWifiPassword(String wifiPassword) { this.wifiPassword = wifiPassword; }
    public void setHz(int hz) { this.hz = hz; }
    public void setError(String error) { this.error = error; }
    public void setDeviceModel(String deviceModel) { this.deviceModel = deviceModel; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public void setResult(int result) { this.result = result; }
    public void setSetnetTemplateType(int setnetTemplateType) { this.setnetTemplateType = setnetTemplateType; }
}
