/*
 * Carries an unlock name and its int opModeId as public mutable fields.
 */
package com.calverex.smart.sdk.optimus.lock.bean.ble;

public class AddOpmodeResult {

    public String unlockName;
    public int opModeId;

}
