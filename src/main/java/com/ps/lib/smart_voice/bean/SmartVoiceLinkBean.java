/*
 * Serializable holder for one link entry. All three fields are kept as strings exactly as
 * received.
 */
package com.ps.lib.smart_voice.bean;

import java.io.Serializable;

/**
 * One entry of the user's voice platform links: platformName "Alexa" or "Google", status "LINKED".
 */
public class SmartVoiceLinkBean implements Serializable {
    private String platformName;
    private String status;
    /**
     * Kept as the raw string; no date format is parsed or checked here.
     */
    private String authorizationTime;

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAuthorizationTime() {
        return authorizationTime;
    }

    public void setAuthorizationTime(String authorizationTime) {
        this.authorizationTime = authorizationTime;
    }
}
