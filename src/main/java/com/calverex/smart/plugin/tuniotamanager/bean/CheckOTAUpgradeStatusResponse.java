package com.calverex.smart.plugin.tuniotamanager.bean;

/** The answer of checkOTAUpgradeStatus: 0 no upgrade available, 1 upgrade available, 2 upgrading. */
public class CheckOTAUpgradeStatusResponse {
    public int status;
}
