// Stand-in for the platform Bluetooth plugin's connect service (what IThingBlueServicePlugin.getBleConnectService
// gives): the devices shown on the home page and the one whose panel is open, which it keeps linked.
package com.calverex.smart.bluet.api;

import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface IBleConnectService {
    void displayDeviceList(List<DeviceBean> devList);

    void enterDeviceConsole(String devId);

    void exitDeviceConsole(String devId);
}
