package com.calverex.smart.plugin.tuniotamanager.bean;

/** The parameters of checkOTAUpgradeStatus: the device asked about. */
public class CheckOTAUpgradeStatusParams {
    public String deviceId;
}
