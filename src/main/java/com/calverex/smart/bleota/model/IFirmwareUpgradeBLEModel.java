package com.calverex.smart.bleota.model;

import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean;
import com.calverex.smart.panel.ota.api.IBleOtaUseCase;

/**
 * A single Bluetooth device's firmware: the check and the download of the offered package; results come
 * back as handler messages (1001/1002 check, 1003/1004 download).
 */
public interface IFirmwareUpgradeBLEModel {
    void bleFirmwareUpgradeCheck(String devId);

    void downloadUpgradePackage(BLEUpgradeBean info);

    IBleOtaUseCase obtainBleOtaUseCase();

    void onDestroy();
}
