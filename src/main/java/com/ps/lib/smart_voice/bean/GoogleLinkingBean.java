/*
 * Serializable holder for homeAppUrl, the payload of SmartVoiceServer.getGoogleLinking; it stays
 * null until set.
 */
package com.ps.lib.smart_voice.bean;

import java.io.Serializable;

public class GoogleLinkingBean implements Serializable {
    private String homeAppUrl;

    public String getHomeAppUrl() {
        return homeAppUrl;
    }

    public void setHomeAppUrl(String homeAppUrl) {
        this.homeAppUrl = homeAppUrl;
    }
}
