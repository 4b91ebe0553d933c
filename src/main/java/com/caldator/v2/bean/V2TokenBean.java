package com.caldator.v2.bean;

import java.io.Serializable;

/**
 * What the Wi-Fi step hands on to the pairing page: the platform's pairing token and the Wi-Fi the
 * device is to join (name, password, band in MHz).
 */
public class V2TokenBean implements Serializable {

    private String token;
    private String wifiName;
    private String wifiPassword;
    private int gHz;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public void setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
    }

    public int getgHz() {
        return gHz;
    }

    public void setgHz(int gHz) {
        this.gHz = gHz;
    }
}
