/*
 * Carries a name and a passwordId for revoking an offline password. The id is a String here, while
 * InnerTempPasswordBean holds passwordId as an int.
 */
package com.calverex.smart.sdk.optimus.lock.bean.ble;

public class OfflinePasswordRevokeRequest {

    private String name;
    private String passwordId;

    public void setName(String name) {
        this.name = name;
    }

    public void setPasswordId(String passwordId) {
        this.passwordId = passwordId;
    }

    public String getName() {
        return name;
    }

    public String getPasswordId() {
        return passwordId;
    }
}
