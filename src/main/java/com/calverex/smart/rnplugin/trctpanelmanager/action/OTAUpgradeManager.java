/*
 * Starts firmware update checks for a device panel and releases them afterwards. upgrade uses
 * AbsOTACheckService.autoCheck when isSupportBLEOffline is false. Otherwise it uses a BLE
 * IFirmwareUpgrade presenter from BLEBusiness, which is kept in a field and reused by later calls.
 * upgradeMeshDevice always uses the OTA check service. onDestroy destroys the kept presenter and
 * the service, and each method swallows any Throwable, so callers never see a failure.
 */
package com.calverex.smart.rnplugin.trctpanelmanager.action;

import android.app.Activity;

import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.calverex.smart.panel.ota.api.IFirmwareUpgrade;
import com.calverex.smart.panel.ota.service.AbsOTACheckService;

public class OTAUpgradeManager {

    /**
     * Created by the first BLE upgrade call for that call's devId. Later calls reuse it without
     * comparing devId, until onDestroy clears it.
     */
    private IFirmwareUpgrade mFirmwareUpgradePresenter;

    /**
     * 设备固件更新检查逻辑（WIFI 设备走 OTA 服务，蓝牙设备走蓝牙固件升级）
     *
     * @param devId     需要对比固件的id
     */
    @SuppressWarnings("ConstantConditions")
    public void upgrade(Activity mActivity, String devId, boolean isSupportBLEOffline, boolean isShareDevice) {
        try {
            /*
             * 极端情况下，可能会获取不到device bean
             * */
            if (InnerDeviceCoreProxy.getDeviceBean(devId) == null) return;
            // Nothing starts once the activity is finishing or destroyed, because the check
            // services receive this activity.
            if (mActivity.isFinishing() || mActivity.isDestroyed()) return;
            if (!isSupportBLEOffline) {
                AbsOTACheckService service = (AbsOTACheckService) MicroServiceManager.getInstance().findServiceByInterface(AbsOTACheckService.class.getName());
                if (null != service) {
                    service.autoCheck(mActivity, devId);
                }
            } else {
                if (mFirmwareUpgradePresenter == null) {
                    mFirmwareUpgradePresenter = BLEBusiness.INSTANCE.getBleFirmwareUpgrade(mActivity, devId);
                    // A shared device gets the presenter but no auto-check. If the lookup gave
                    // null, the field stays null and the next call tries again.
                    if (!isShareDevice && null != mFirmwareUpgradePresenter) {
                        mFirmwareUpgradePresenter.autoCheck();
                    }
                } else {
                    // When the presenter already exists, only the check is rerun.
                    if (!isShareDevice) {
                        mFirmwareUpgradePresenter.autoCheck();

                    }
                }
            }
        } catch (Throwable throwable) {

        }
    }

    /**
     * mesh设备更新逻辑
     */
    @SuppressWarnings("ConstantConditions")
    public void upgradeMeshDevice(Activity mActivity, String devId) {
        try {
            /*
             * 极端情况下，可能会获取不到device bean
             * */
            if (InnerDeviceCoreProxy.getDeviceBean(devId) == null) return;
            // Same guards as upgrade: a missing device bean or a closing activity ends the call
            // silently.
            if (mActivity.isFinishing() || mActivity.isDestroyed()) return;
            AbsOTACheckService service = (AbsOTACheckService) MicroServiceManager.getInstance().findServiceByInterface(AbsOTACheckService.class.getName());
            if (null != service) {
                service.autoCheck(mActivity, devId);
            }
        } catch (Throwable throwable) {
        }

    }

    /**
     * No-op: pausing keeps the presenter and the service untouched.
     */
    public void onPause() {

    }

    public void onDestroy() {
        try {

            if (mFirmwareUpgradePresenter != null) {
                mFirmwareUpgradePresenter.onDestroy();
                // Cleared so that a later upgrade call builds a fresh presenter instead of using a
                // destroyed one.
                mFirmwareUpgradePresenter = null;
            }

            // The service is looked up again and destroyed even if only the BLE path ran.
            AbsOTACheckService service = (AbsOTACheckService) MicroServiceManager.getInstance().findServiceByInterface(AbsOTACheckService.class.getName());
            if (service != null) {
                service.onDestroy();
            }
        } catch (Throwable throwable) {
        }

    }
}
