package com.calverex.smart.sdk.optimus.lock.bean.ble;

/**
 * The cloud's answer to a temporary password it has taken: the password's id.
 */
public class TempPasswordResponse {
    public String pwdId;
}
