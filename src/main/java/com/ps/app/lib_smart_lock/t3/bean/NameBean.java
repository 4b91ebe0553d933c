package com.ps.app.lib_smart_lock.t3.bean;

/**
 * A temporary password note kept by the app cloud (/api/v1/device/password): the password id and
 * its encrypted text.
 */
public class NameBean {
    private long passwordId;
    private int sn;
    private String password;

    public long getPasswordId() {
        return passwordId;
    }

    public int getSn() {
        return sn;
    }

    public String getPassword() {
        return password;
    }
}
