/*
 * Singleton enum offering two Bluetooth helpers: a local-online check for a device, and a
 * firmware-upgrade presenter taken from the BLE OTA micro-service.
 */
package com.calverex.smart.rnplugin.trctpanelmanager.action;

import android.content.Context;

import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.ota.api.BleOtaService;
import com.calverex.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.calverex.smart.panel.ota.api.IFirmwareUpgrade;

public enum BLEBusiness {

    INSTANCE;

    /**
     * 查询蓝牙设备是否本地在线
     */
    public boolean queryBLEDevOnlineStatus(String devId) {
        // The result is exactly the BLE manager's isBleLocalOnline answer for devId.
        if (InnerDeviceCoreProxy.getBleManager().isBleLocalOnline(devId)) {
            return true;
        }
        return false;
    }

    /**
     * 获取IFirmwareUpgrade 对象
     *
     * @return IFirmwareUpgrade
     */
    public IFirmwareUpgrade getBleFirmwareUpgrade(Context mActivity, String devId) {
        // Returns null when no BleOtaService is registered, so callers must check before use.
        BleOtaService service = (BleOtaService) MicroServiceManager.getInstance().findServiceByInterface(BleOtaService.class.getName());
        if (service != null)
            return (IFirmwareUpgrade) service.getFirmwareUpgradeBlePresenter(mActivity, devId);
        return null;
    }
}
