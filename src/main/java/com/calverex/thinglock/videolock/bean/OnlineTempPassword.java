/*
 * Pairs a password name with its id as a mutable two-field record; the accessors read and write
 * the public fields directly, and toString prints both values quoted.
 */
package com.calverex.thinglock.videolock.bean;

public class OnlineTempPassword {
    public String pwdName;
    public String pwdId;

    public String getPwdId() {
        return pwdId;
    }

    public String getPwdName() {
        return pwdName;
    }

    public void setPwdId(String pwdId) {
        this.pwdId = pwdId;
    }

    public void setPwdName(String pwdName) {
        this.pwdName = pwdName;
    }

    @Override
    public String toString() {
        return "OnlineTempPassword{" +
                "pwdName='" + pwdName + '\'' +
                ", pwdId='" + pwdId + '\'' +
                '}';
    }
}
