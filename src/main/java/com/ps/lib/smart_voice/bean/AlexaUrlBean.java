/*
 * Serializable holder for alexaAppRedirectUri, the payload of the four-argument getReturnAlexa
 * request; it stays null until set.
 */
package com.ps.lib.smart_voice.bean;

import java.io.Serializable;

public class AlexaUrlBean implements Serializable {
    private String alexaAppRedirectUri;

    public String getAlexaAppRedirectUri() {
        return alexaAppRedirectUri;
    }

    public void setAlexaAppRedirectUri(String alexaAppRedirectUri) {
        this.alexaAppRedirectUri = alexaAppRedirectUri;
    }
}
