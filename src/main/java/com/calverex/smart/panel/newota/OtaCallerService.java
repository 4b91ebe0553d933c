/*
 * Opens the firmware upgrade page and passes force-upgrade back presses on to a registered
 * listener. One IOtaBehaviorListener is set by setOtaBehaviorListener and cleared in onDestroy;
 * notifyForceUpgradeBehavior and hasObserver both depend on it. goFirmwareUpgrade routes to
 * "update_firmware" only when isSupportUpgrade passes. goFirmwareUpgradeWithCheck first runs the
 * registered AbsOTACheckService check and routes on any successful result.
 */
package com.calverex.smart.panel.newota;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.device.bean.FirmwareUpgradeInfoBean;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.ota.ui.kit.util.DeviceUtils;
import com.calverex.smart.panel.ota.OtaUseCaseManager;
import com.calverex.smart.panel.ota.api.IOTACheckResult;
import com.calverex.smart.panel.ota.api.IOtaBehaviorListener;
import com.calverex.smart.panel.ota.enums.OTACheckStatusEnum;
import com.calverex.smart.panel.ota.service.AbsOTACheckService;
import com.calverex.smart.panel.ota.service.AbsOtaCallerService;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

public class OtaCallerService extends AbsOtaCallerService {

    private static final String TAG = "OtaCallerService";

    /**
     * Holds a single listener, replaced by each setOtaBehaviorListener call. Null means no
     * observer.
     */
    private IOtaBehaviorListener mBehavior;

    @Override
    public void notifyForceUpgradeBehavior(Activity activity) {
        L.d(TAG, "notifyForceUpgradeBehavior: Do force updating back logic by self");
        // With no listener set, the back press is only logged.
        if (null != mBehavior) {
            mBehavior.onBackPressedWhenForceUpgrading(activity);
        }
    }

    @Override
    public boolean hasObserver() {
        return null != mBehavior;
    }

    @Override
    public boolean isSupportUpgrade(String devId) {
        DeviceBean devBean = getDeviceBean(devId);

        // An AP-direct device counts as supported when its local cache entry has a non-empty
        // current version and file path, whatever its device bean says. This path calls
        // getOtaUseCase without a null check, so a use case must be registered.
        if (DeviceUtils.isApDirectDev(devId)) {
            FirmwareUpgradeInfoBean firmwareUpgradeInfoBean = OtaUseCaseManager.getInstance().getOtaUseCase()
                    .getLocalDevFirmwareCache().getFirmwareInfo(devId);

            if (null != firmwareUpgradeInfoBean &&
                    !TextUtils.isEmpty(firmwareUpgradeInfoBean.getCurrentVersion()) &&
                    !TextUtils.isEmpty(firmwareUpgradeInfoBean.getFilePath())) {
                return true;
            }
        }

        // In all other cases the device needs a cached bean with a non-empty list of upgrade
        // modes, and it must not be shared.
        if (null == devBean ||
                devBean.getOtaUpgradeModes() == null ||
                devBean.getOtaUpgradeModes().isEmpty() ||
                devBean.isShare) {
            L.w(TAG, "isSupportUpgrade: may not support ota ability, devId: " + devId);
            return false;
        }

        return true;
    }

    @Override
    public void goFirmwareUpgrade(Context context, String devId) {
        goFirmwareUpgrade(context, devId, false);
    }

    @Override
    public void goFirmwareUpgrade(Context context, String devId, boolean isNight) {
        if (!isSupportUpgrade(devId)) {
            L.w(TAG, "goFirmwareUpgrade: may not support ota ability, devId: " + devId);
            return;
        }

        // Routes to "update_firmware" and passes devId and isNight in the extras bundle.
        UrlBuilder urlBuilder = new UrlBuilder(context, "update_firmware");
        Bundle bundle = new Bundle();
        bundle.putString("devId", devId);
        bundle.putBoolean("isNight", isNight);
        urlBuilder.putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }

    @Override
    public void goFirmwareUpgradeWithCheck(final Context context, final String devId, final boolean isNight) {
        // The check service is looked up by interface name. If none is registered, nothing
        // happens.
        AbsOTACheckService service = (AbsOTACheckService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsOTACheckService.class.getName());

        if (null == service) {
            return;
        }

        service.check(context, devId, new IOTACheckResult() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfo, OTACheckStatusEnum status) {
                // Navigates for every status, including NO_NEW_VERSION, but goFirmwareUpgrade
                // still applies isSupportUpgrade. If the check returns early for an unsupported
                // device, this callback never runs.
                goFirmwareUpgrade(context, devId, isNight);
            }

            @Override
            public void onError(String code, String error) {
                // Errors are only logged; no page opens.
                L.e(TAG, "goFirmwareUpgradeWithCheck: error code: " + code + ", error msg: " + error);
            }
        });
    }

    private DeviceBean getDeviceBean(String devId) {
        IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (devicePlugin == null) {
            return null;
        }
        return devicePlugin.getDevListCacheManager().getDev(devId);
    }

    @Override
    public void setOtaBehaviorListener(IOtaBehaviorListener listener) {
        this.mBehavior = listener;
    }

    @Override
    public void onDestroy() {
        // Clearing the listener makes hasObserver return false afterwards.
        mBehavior = null;
    }
}
