package com.calverex.smart.plugin.tuniotamanager.bean;

/** The parameters of openOTAUpgrade: the device whose firmware page opens. */
public class OpenOTAUpgradeParams {
    public String deviceId;
}
