// Stand-in for the platform's Bluetooth service plugin (com.calverex.smart.bluet.api.IThingBlueServicePlugin).
package com.calverex.smart.bluet.api;

public interface IThingBlueServicePlugin {
    IBeaconFilterManager getBeaconFilterManager();

    IBleConnectService getBleConnectService();
}
