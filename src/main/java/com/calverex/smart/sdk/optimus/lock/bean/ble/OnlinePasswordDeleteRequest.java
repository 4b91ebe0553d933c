/*
 * Carries a password id as a String and an int serial number sn, which reads 0 until it is set.
 */
package com.calverex.smart.sdk.optimus.lock.bean.ble;

public class OnlinePasswordDeleteRequest {

    private String passwordId;
    private int sn;

    public void setPasswordId(String passwordId) {
        this.passwordId = passwordId;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public String getPasswordId() {
        return passwordId;
    }

    public int getSn() {
        return sn;
    }
}
