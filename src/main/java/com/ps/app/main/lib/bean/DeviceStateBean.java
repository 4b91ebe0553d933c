/*
 * Public-field device state: an online flag, an electricity value, tip text, and work and charge
 * type keys that start at default strings.
 */
package com.ps.app.main.lib.bean;

public class DeviceStateBean {

    public boolean mIsOnLine;
    public String mWorkStateType = "work_type_default";
    public String mStateTipStr = "";
    public boolean mIsShowWorkTypeChangeTip;
    public int electricity;
    public String mChargeStateType = "charge_type_default";
}
