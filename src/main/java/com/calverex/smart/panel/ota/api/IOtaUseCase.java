package com.calverex.smart.panel.ota.api;

import com.calverex.smart.device.ota.bean.UpgradeDevListBean;
import com.calverex.smart.sdk.api.IThingDataCallback;

/**
 * Firmware upgrades of any device: its upgrade plugin, the firmware cache of devices upgraded
 * locally, and the devices of a home that have a new version.
 */
public interface IOtaUseCase {

    IOtaLogicPlugin obtainOtaLogicPlugin(String devId);

    ILocalDevFirmwareCache getLocalDevFirmwareCache();

    void getDevListWithNewVersion(String homeId, IThingDataCallback<UpgradeDevListBean> callback);

    /** Whether a device of the home has a new firmware version. */
    void checkDevsNewVersionInHome(String homeId, IThingDataCallback<com.calverex.smart.panel.ota.enums.HomeUpgradeStatus> callback);

    void onDestroy();
}
