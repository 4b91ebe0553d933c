package com.calverex.smart.panel.ota.api;

import com.calverex.smart.device.bean.FirmwareUpgradeInfoBean;

/**
 * The firmware kept on the phone for devices upgraded over a local link, by device id.
 */
public interface ILocalDevFirmwareCache {

    FirmwareUpgradeInfoBean getFirmwareInfo(String devId);

    void setFirmwareInfo(String devId, FirmwareUpgradeInfoBean info);

    void saveCurrentVersion(String devId, String version, int channel);
}
