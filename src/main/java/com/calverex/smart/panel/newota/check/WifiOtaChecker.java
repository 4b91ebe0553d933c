/*
 * Checks a device's firmware state and, when no result callback is given, turns that state into
 * UI. A running or waiting upgrade opens the firmware upgrade page, and a ready version shows a
 * reminder dialog. autoCheck first looks up the cached DeviceBean and the OTA use case, then asks
 * the device's OTA logic plugin for the firmware list. The asynchronous result either goes to the
 * caller's callback or drives onUpgrading and newVersion. The reminder is paired with
 * handleUpdating, which waits for upgrade success and dismisses it, and isForceUpdate and
 * isControl read the same list to decide whether the user may skip the upgrade.
 */
package com.calverex.smart.panel.newota.check;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.calverex.ota.R;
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
import com.calverex.smart.panel.ota.OtaUseCaseManager;
import com.calverex.smart.panel.ota.api.IOTACheckResult;
import com.calverex.smart.panel.ota.api.IOtaUseCase;
import com.calverex.smart.panel.ota.enums.OTACheckStatusEnum;
import com.calverex.smart.panel.ota.listener.IOtaStatusListener;
import com.calverex.smart.panel.ota.utils.OtaEntranceUtils;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.HashMap;
import java.util.List;

public class WifiOtaChecker implements IOtaChecker {

    public static final String TAG = "WifiOtaChecker";

    /**
     * Holds the reminder dialog most recently built by newVersion; each new reminder overwrites
     * it.
     */
    private Dialog dialog;

    @Override
    public void autoCheck(final Context context, final String devId, final IOTACheckResult iResultCallback, final boolean isNightTheme) {
        // Each early return below ends the check silently: the callback, if any, receives neither
        // onSuccess nor onError, and no UI appears.
        final DeviceBean deviceBean = getDeviceBean(devId);
        if (deviceBean == null) {
            return;
        }
        if (deviceBean.getOtaUpgradeModes() == null || deviceBean.getOtaUpgradeModes().isEmpty()) {
            return;
        }

        IOtaUseCase otaUseCase = OtaUseCaseManager.getInstance().getOtaUseCase();
        if (otaUseCase == null){
            return;
        }
        otaUseCase.obtainOtaLogicPlugin(devId).getFirmwareList(new IThingDataCallback<List<UpgradeInfoBean>>() {
            @Override
            public void onSuccess(final List<UpgradeInfoBean> upgradeInfoBeans) {
                OTACheckStatusEnum checkStatusEnum = OTACheckUtils.getOTACheck(upgradeInfoBeans);
                // With a callback, the caller gets the raw list and the derived status and no UI
                // is shown here; without one, the status alone selects the UI.
                if (iResultCallback != null) {
                    iResultCallback.onSuccess(upgradeInfoBeans, checkStatusEnum);
                } else {
                    if (null == checkStatusEnum) return;
                    switch (checkStatusEnum) {
                        // Waiting-for-wake and in-progress upgrades both lead to the upgrade page,
                        // subject to the checks in onUpgrading.
                        case WAIT_FOR_WAKING:
                        case UPDATING:
                            onUpgrading(context, devId, upgradeInfoBeans, isNightTheme);
                            break;
                        case READY:
                            newVersion(context, devId, upgradeInfoBeans, isNightTheme);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                // Errors are only forwarded; without a callback a failed fetch shows nothing.
                if (iResultCallback != null) {
                    iResultCallback.onError(errorCode, error);
                }
            }
        });
    }

    private void onUpgrading(Context context, String devId, List<UpgradeInfoBean> upgradeInfoBeans, boolean isNightTheme) {
        // The page opens unless every entry is controlled and none is forced. For example, two
        // entries with control types 1 and 2 and no forced entry keep the user where they are,
        // while any entry with control type 0 opens the page.
        if (!isControl(upgradeInfoBeans) || isForceUpdate(upgradeInfoBeans)) {
            gotoOTAActivity(context, devId, isNightTheme);
        }
    }

    private void newVersion(Context mContext, String mDevId, List<UpgradeInfoBean> upgradeInfoBeans, boolean isNightTheme) {
        // Only a list marked for reminding or forcing leads to the dialog; any other ready list is
        // ignored.
        if (FirmwareUtils.isHardwareRemindByList(upgradeInfoBeans)
                || FirmwareUtils.isHardwareForceByList(upgradeInfoBeans)) {
            DeviceBean deviceBean = getDeviceBean(mDevId);
            if (deviceBean == null) {
                return;
            }
            if (deviceBean.isCloudOnline()) {
                try {
                    // The cast requires an Activity context. Any other context throws, the catch
                    // below absorbs it, and no dialog is shown; a finishing Activity also gets no
                    // dialog.
                    if (!((Activity) mContext).isFinishing()) {
                        dialog = getShowUpgradeInfoDialog(mContext, mDevId, upgradeInfoBeans, null, isNightTheme);
                        handleUpdating(mContext, dialog, mDevId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Returns null for a null context, otherwise the dialog it has just shown. Confirming either
     * reports NEW_VERSION_DIALOG to the callback with a null list, or, without a callback, records
     * a statistics event and opens the upgrade details page.
     */
    public Dialog getShowUpgradeInfoDialog(final Context mContext, final String mDevId, final List<UpgradeInfoBean> upgradeInfoBeans, final OTABaseCheckManager.ICheckResult iResultCallback, final boolean isNightTheme) {
        if (mContext == null) {
            return null;
        }

        // The message lists only entries with upgrade status 1, each as type description, colon,
        // newline, description, newline. For example, typeDesc "Module" with desc "Fixes" gives
        // "Module:\nFixes\n"; with no such entries the message is empty.
        StringBuilder builder = new StringBuilder();
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeans) {
            // upgrade status 1: new firmware available, remind the user
            if (upgradeInfoBean.getUpgradeStatus() == 1) {
                builder.append(upgradeInfoBean.getTypeDesc());
                builder.append(":\n");
                builder.append(upgradeInfoBean.getDesc());
                builder.append("\n");
            }
        }
        // The title comes from this module's resources and the button labels from the shared
        // resources; the second boolean flag is true here, unlike the equivalent dialog in
        // OTABaseCheckManager.
        Dialog dialog = FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.pid_has_upgrade_title),
                builder.toString(),
                mContext.getString(com.calverex.stencil.R.string.firmware_upgrade_now),
                mContext.getString(com.calverex.stencil.R.string.cancel),
                false, true, new BooleanConfirmAndCancelListener() {

                    @Override
                    public boolean onConfirm(Object data) {
                        if (iResultCallback != null) {
                            iResultCallback.onSuccess(null, OTABaseCheckManager.CheckStatusEnum.NEW_VERSION_DIALOG);
                        } else {
                            // The device is looked up again at click time; if it is no longer
                            // cached, the event carries only devId.
                            DeviceBean deviceBean = getDeviceBean(mDevId);
                            HashMap<String, String> trackInfo = new HashMap<>();
                            trackInfo.put("devId", mDevId);
                            if (deviceBean != null) {
                                trackInfo.put("pid", deviceBean.getProductId());
                                trackInfo.put("category", deviceBean.getCategory());
                                trackInfo.put("category_code", deviceBean.getCategoryCode());
                            }
                            StatUtil.INSTANCE.setStatEvent("thing_3it8wx7ufta65sqghi6mvp5epae59mvv", trackInfo);
                            OtaEntranceUtils.navigateToOtaDetails(mContext, mDevId, isNightTheme);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        // Declining a forced upgrade finishes the host Activity, and a non-forced
                        // decline leaves it open; the cast expects an Activity context.
                        if (isForceUpdate(upgradeInfoBeans)) {
                            ((Activity) mContext).finish();
                        }
                        return true;
                    }
                });
        if (dialog != null) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the first back-key event counts, so a held key does not call finish
                    // repeatedly; returning false leaves the event unconsumed, so the dialog still
                    // handles back as usual.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        if (isForceUpdate(upgradeInfoBeans)) {
                            ((Activity) mContext).finish();
                        }
                    }
                    return false;
                }
            });
        }
        return dialog;
    }

    /**
     * Registers a status listener on the device's OTA logic plugin; nothing is registered when no
     * OTA use case is available.
     */
    private void handleUpdating(final Context mContext, final Dialog dialog, String mDevId) {
        IOtaUseCase otaUseCase = OtaUseCaseManager.getInstance().getOtaUseCase();
        if (otaUseCase == null){
            return;
        }
        otaUseCase.obtainOtaLogicPlugin(mDevId).setOtaStatusListener(new IOtaStatusListener() {
            @Override
            public void onStatusChanged(int categoryCode, int otaType, String devId, Object result) {
                // status 3: upgrade succeeded
                if (categoryCode == 3) {
                    L.w(TAG, "handleUpdating, onStatusChanged: success.");
                    // Dismisses only a dialog that is still showing, and skips the dismiss when
                    // the host Activity is already finishing.
                    if (dialog != null && dialog.isShowing()) {
                        if (mContext instanceof Activity) {
                            if (!((Activity) mContext).isFinishing()) {
                                dialog.dismiss();
                            }
                        } else {
                            dialog.dismiss();
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens the upgrade page through the router target "update_firmware", passing the device id
     * and theme under the keys "devId" and "isNight".
     */
    private void gotoOTAActivity(Context context, String devId, boolean isNightTheme) {
        Bundle bundle = new Bundle();
        bundle.putString("devId", devId);
        bundle.putBoolean("isNight", isNightTheme);
        UrlBuilder builder = new UrlBuilder(context, "update_firmware");
        builder.putExtras(bundle);
        UrlRouter.execute(builder);
    }

    /**
     * True as soon as any entry is forced; an empty list is never forced.
     */
    public boolean isForceUpdate(List<UpgradeInfoBean> upgradeInfoBeans) {
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeans) {
            if (FirmwareUtils.isHardwareForced(upgradeInfoBean)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only if no entry has control type 0, whatever its upgrade status; an empty list counts
     * as controlled.
     */
    public boolean isControl(List<UpgradeInfoBean> upgradeInfoBeans) {
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeans) {
            if (upgradeInfoBean.getControlType() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null when the device plugin service is unavailable, otherwise whatever the cached
     * device list holds for devId, which callers also null-check.
     */
    private DeviceBean getDeviceBean(String devId) {
        IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        return devicePlugin == null ? null : devicePlugin.getDevListCacheManager().getDev(devId);
    }
}
