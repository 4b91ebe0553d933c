/*
 * Serializable holder for the two URL strings, alexaAppUrl and lwaFallbackUrl, carried as the
 * Result payload of SmartVoiceServer.getAlexaLinking; each stays null until set or filled from the
 * response.
 */
package com.ps.lib.smart_voice.bean;

import java.io.Serializable;

public class AlexaLinkingBean implements Serializable {
    private String alexaAppUrl;
    private String lwaFallbackUrl;

    public String getAlexaAppUrl() {
        return alexaAppUrl;
    }

    public void setAlexaAppUrl(String alexaAppUrl) {
        this.alexaAppUrl = alexaAppUrl;
    }

    public String getLwaFallbackUrl() {
        return lwaFallbackUrl;
    }

    public void setLwaFallbackUrl(String lwaFallbackUrl) {
        this.lwaFallbackUrl = lwaFallbackUrl;
    }
}
