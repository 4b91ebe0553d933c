package com.ps.lib.smart_voice.bean;

import java.io.Serializable;

/**
 * Google authorize response holding the auth code handed back to the Google app.
 */
public class GoogleAuthorizeBean implements Serializable {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
