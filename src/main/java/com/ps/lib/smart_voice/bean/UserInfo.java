package com.ps.lib.smart_voice.bean;

import java.io.Serializable;

/**
 * The part of the cached user info (products_id.json) the Alexa link request sends.
 */
public class UserInfo implements Serializable {
    private String username;
    private String uid;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
