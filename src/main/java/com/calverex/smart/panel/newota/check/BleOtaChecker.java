/*
 * Starts an automatic firmware check for a device through the BLE upgrade presenter that the
 * BleOtaService micro-service provides. autoCheck looks the device up in the device plugin's
 * cached device list. It stops if the device is absent or the context is not a live Activity.
 * Otherwise it lets the presenter run its own autoCheck, unless the device is shared with the
 * user.
 */
package com.calverex.smart.panel.newota.check;

import android.app.Activity;
import android.content.Context;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.ota.api.BleOtaService;
import com.calverex.smart.panel.ota.api.IFirmwareUpgrade;
import com.calverex.smart.panel.ota.api.IOTACheckResult;
import com.calverex.smart.sdk.bean.DeviceBean;

public class BleOtaChecker implements IOtaChecker {

    private static final String TAG = BleOtaChecker.class.getSimpleName();

    @Override
    public void autoCheck(Context context, String devId, IOTACheckResult iResultCallback,
                          boolean isNightTheme) {
        DeviceBean deviceBean = getDeviceBean(devId);
        if (deviceBean == null) {
            return;
        }
        if (!isActivityActive(context)) {
            return;
        }
        IFirmwareUpgrade bleFirmwareUpgrade = getBleFirmwareUpgrade(context, devId);
        // Both conditions must hold. A missing service yields a null presenter, and shared devices
        // are skipped entirely, so no check runs for them.
        if (bleFirmwareUpgrade != null && !isSharedDevice(devId)) {
            L.v(TAG, "single ble, autoCheck.");
            bleFirmwareUpgrade.autoCheck();
        }

    }

    /**
     * True only for an Activity that is neither finishing nor destroyed; an application or service
     * Context fails the instanceof test and gives false.
     */
    private boolean isActivityActive(Context context) {
        return (context instanceof Activity)
                && (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed());
    }

    private IFirmwareUpgrade getBleFirmwareUpgrade(Context context, String devId) {

        BleOtaService service = (BleOtaService) MicroServiceManager.getInstance().findServiceByInterface(BleOtaService.class.getName());
        if (service != null) {
            return (IFirmwareUpgrade) service.getFirmwareUpgradeBlePresenter(context, devId);
        }
        return null;
    }

    /**
     * Fetches the bean again from the cache; an absent bean counts as not shared.
     */
    private boolean isSharedDevice(String devId) {
        DeviceBean bean = getDeviceBean(devId);
        if (bean == null) {
            return false;
        }
        return bean.getIsShare();
    }

    private DeviceBean getDeviceBean(String devId) {
        IThingDevicePlugin iThingDevicePlugin =
                PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) {
            return null;
        }
        return iThingDevicePlugin.getDevListCacheManager().getDev(devId);
    }
}
