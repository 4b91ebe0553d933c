/*
 * Runs an automatic firmware check for mesh devices through a fresh IThingOta instance from the
 * OTA plugin. autoCheck fetches the OTA info once and releases the instance on every exit path. It
 * maps the derived status either to the result callback or, without one, to UI actions. For an
 * upgrade in progress it opens the firmware page. For a ready upgrade it shows the
 * OTABaseCheckManager upgrade dialog; confirming logs a stat event and routes to the firmware page
 * with or without the mesh id.
 */
package com.calverex.smart.panel.newota.check;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.panel.firmware.utils.FirmwareUtils;
import com.calverex.smart.panel.newota.manager.OTABaseCheckManager;
import com.calverex.smart.panel.newota.utils.OTACheckUtils;
import com.calverex.smart.ota.ui.kit.util.StatUtil;
import com.calverex.smart.panel.ota.api.IOTACheckResult;
import com.calverex.smart.panel.ota.enums.OTACheckStatusEnum;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;
import com.calverex.smart.sdk.api.IThingOta;
import com.calverex.smart.sdk.api.IThingOtaPlugin;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.List;

public class MeshOtaChecker implements IOtaChecker {

    private static final String TAG = MeshOtaChecker.class.getSimpleName();

    @Override
    public void autoCheck(Context context, String devId, IOTACheckResult iResultCallback,
                          boolean isNightTheme) {
        // The OTA instance is created before these checks, so each early return below calls
        // onDestroy on it when it exists.
        DeviceBean deviceBean = getDeviceBean(devId);
        IThingOta iThingOta = getThingOta(devId);
        if (deviceBean == null || iThingOta == null) {
            if (iThingOta != null) {
                iThingOta.onDestroy();
            }
            return;
        }
        if (!isActivityActive(context)) {
            iThingOta.onDestroy();
            return;
        }
        iThingOta.getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {
                L.v(TAG, "mesh ota, autoCheck success.");
                // The instance is released before the list is handled, and nothing below uses it
                // again.
                iThingOta.onDestroy();
                OTACheckStatusEnum status = OTACheckUtils.getOTACheck(upgradeInfoBeans);
                // Captured now and used later inside the dialog callback, where the bean is
                // fetched afresh.
                boolean isLeaderMesh = deviceBean.isSigMesh();
                // Waiting for wake-up is treated as updating, and the callback is told UPDATING
                // for both. Without a callback, the firmware page opens only for sig mesh Wi-Fi
                // devices that are either not fully device-controlled or have a forced entry.
                if (status == OTACheckStatusEnum.UPDATING || status == OTACheckStatusEnum.WAIT_FOR_WAKING) {
                    if (iResultCallback != null) {
                        iResultCallback.onSuccess(upgradeInfoBeans, OTACheckStatusEnum.UPDATING);
                    } else if ((!isControl(upgradeInfoBeans) || isForceUpdate(upgradeInfoBeans))
                            && deviceBean.isSigMeshWifi()) {
                        // 升级中 直接进入升级界面
                        gotoOTAActivity(context, devId);

                    }
                } else if (status == OTACheckStatusEnum.READY) {
                    // A ready status alone is not enough; at least one entry must ask for a
                    // reminder or a forced upgrade, otherwise nothing happens.
                    if (FirmwareUtils.isHardwareRemindByList(upgradeInfoBeans) || FirmwareUtils.isHardwareForceByList(upgradeInfoBeans)) {
                        if (iResultCallback != null) {
                            iResultCallback.onSuccess(upgradeInfoBeans, OTACheckStatusEnum.READY);
                        } else if (deviceBean.getIsOnline()) {
                            OTABaseCheckManager.showUpgradeInfoDialog(context, devId, upgradeInfoBeans, new OTABaseCheckManager.ICheckResult() {
                                @Override
                                public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans, OTABaseCheckManager.CheckStatusEnum checkStatusEnum) {
                                    DeviceBean deviceBean = getDeviceBean(devId);
                                    HashMap<String, String> logMap = new HashMap<>();
                                    logMap.put("devId", devId);
                                    if (deviceBean != null) {
                                        logMap.put("pid", deviceBean.getProductId());
                                        logMap.put("category", deviceBean.getCategory());
                                        logMap.put("category_code", deviceBean.getCategoryCode());
                                    }
                                    StatUtil.INSTANCE.setStatEvent("thing_3it8wx7ufta65sqghi6mvp5epae59mvv", logMap);

                                    // This refetched bean can be null here, so nothing is opened then.
                                    if (deviceBean == null) {
                                        return;
                                    }
                                    // Within this branch, only a device that is sig mesh Wi-Fi now
                                    // and was sig mesh when the check result arrived uses the
                                    // plain firmware route; every other device passes its mesh id.
                                    if (deviceBean.isSigMeshWifi() && isLeaderMesh) {
                                        gotoOTAActivity(context, devId);
                                    } else {
                                        gotoMeshOTAActivity(context, devId, deviceBean.getMeshId());
                                    }
                                }

                                @Override
                                public void onError(String errorCode, String errorMessage) {
                                }
                            });
                        }
                    }
                } else {
                    // Any other status, including null, reports NO_NEW_VERSION to the callback
                    // only when the list says there is no new version; without a callback nothing
                    // happens.
                    if (FirmwareUtils.isNoNewVersionByList(upgradeInfoBeans)) {
                        if (iResultCallback != null) {
                            iResultCallback.onSuccess(upgradeInfoBeans, OTACheckStatusEnum.NO_NEW_VERSION);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                if (iResultCallback != null) {
                    iResultCallback.onError(errCode, errMsg);
                }
                // Released after the callback has been told of the error.
                iThingOta.onDestroy();
            }
        });
    }

    // 检查当前的升级信息列表中是否有强制升级
    private boolean isForceUpdate(List<UpgradeInfoBean> upgradeInfoList) {
        for (UpgradeInfoBean upgradeInfo : upgradeInfoList) {
            if (FirmwareUtils.isHardwareForced(upgradeInfo))
                return true;
        }
        return false;
    }

    // 是否是设备自行控制
    private boolean isControl(List<UpgradeInfoBean> upgradeInfoList) {
        for (UpgradeInfoBean upgradeInfo : upgradeInfoList) {
            // Only entries with upgrade status 2 count. For example, a status-2 entry with control
            // type 0 gives false, while control type 0 on a status-1 entry is ignored. A list with
            // no status-2 entries gives true.
            if (upgradeInfo.getUpgradeStatus() != 2) {
                // 仅关注升级状态为 2 的 OTA 控制方式
                continue;
            } else if (upgradeInfo.getControlType() == 0)
                return false;
        }
        return true;
    }

    private boolean isActivityActive(Context context) {
        return (context instanceof Activity)
                && (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed());
    }

    /**
     * Both routes open the same update_firmware target with isNight fixed to false, whatever theme
     * autoCheck was given; the mesh variant also passes meshId.
     */
    private void gotoOTAActivity(Context mContext, String mDevId) {
        Bundle bundle = new Bundle();
        bundle.putString("devId", mDevId);
        bundle.putBoolean("isNight", false);
        UrlBuilder urlBuilder = new UrlBuilder(mContext, "update_firmware");
        urlBuilder.putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }

    private void gotoMeshOTAActivity(Context mContext, String id, String meshId) {
        Bundle bundle = new Bundle();
        bundle.putString("devId", id);
        bundle.putBoolean("isNight", false);
        bundle.putString("meshId", meshId);
        UrlBuilder urlBuilder = new UrlBuilder(mContext, "update_firmware");
        urlBuilder.putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }

    private DeviceBean getDeviceBean(String devId) {
        IThingDevicePlugin iThingDevicePlugin =
                PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) {
            return null;
        }
        return iThingDevicePlugin.getDevListCacheManager().getDev(devId);
    }

    /**
     * Returns null when either the device plugin or the OTA plugin is missing. Otherwise each call
     * makes a new OTA instance for the device, which autoCheck releases with onDestroy.
     */
    private IThingOta getThingOta(String devId) {
        IThingDevicePlugin iThingDevicePlugin =
                PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) {
            return null;
        }

        IThingOtaPlugin iThingOta =
                PluginManager.service(IThingOtaPlugin.class);
        if( iThingOta == null ){
            return null;
        }
        return iThingOta.newOTAInstance(devId);
    }
}
