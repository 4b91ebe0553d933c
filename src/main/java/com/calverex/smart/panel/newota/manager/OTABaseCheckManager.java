/*
 * Static entry points for checking a device's firmware. autoCheck fetches the firmware list
 * through the device's OTA logic plugin and either reports a status through ICheckResult or shows
 * UI itself, while the check overloads fetch fresh data through an OTANormalModel behind a loading
 * view. Without a callback, autoCheck opens the upgrade details page for a running or waiting
 * upgrade, or shows the reminder from getShowUpgradeInfoDialog for a ready one. That reminder is
 * kept in the single static dialog field and is closed by handleUpdating on upgrade success or by
 * onDestroy. isForceUpdate and isControl decide whether the user may skip an upgrade.
 */
package com.calverex.smart.panel.newota.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.calverex.ota.R;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.panel.firmware.utils.FirmwareUtils;
import com.calverex.smart.panel.newota.model.OTANormalModel;
import com.calverex.smart.ota.ui.kit.util.StatUtil;
import com.calverex.smart.panel.newota.view.IUpdateInfoParse;
import com.calverex.smart.panel.ota.OtaUseCaseManager;
import com.calverex.smart.panel.ota.api.IOtaUseCase;
import com.calverex.smart.panel.ota.listener.IOtaStatusListener;
import com.calverex.smart.panel.ota.utils.OtaEntranceUtils;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.uispecs.component.ProgressUtils;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 检测ota升级
 */
public final class OTABaseCheckManager {
    /**
     * Holds the one reminder shown by autoCheck without a callback and is shared by every call; a
     * later autoCheck replaces it, so onDestroy dismisses only the latest. Dialogs from
     * showUpgradeInfoDialog are never stored here.
     */
    private static Dialog dialog;

    private OTABaseCheckManager() {
    }

    /**
     * 自动检测是否需要升级，并做UI相应弹窗提示，只检测硬件ota信息
     *
     * @param mContext
     * @param mDevId
     */
    public static void autoCheck(final Context mContext,
                                 final String mDevId) {
        // With no callback, results only drive the UI.
        autoCheck(mContext, mDevId, null);
    }

    /**
     * 自动检测是否需要升级，并作相应的回调返回，同时也做UI相应弹窗提示，只检测硬件ota信息
     *
     * @param mContext
     * @param mDevId
     * @param iResultCallback
     */
    public static void autoCheck(final Context mContext,
                                 final String mDevId, final ICheckResult iResultCallback) {
        // Defaults to the non-night theme for the upgrade page.
        autoCheck(mContext, mDevId, iResultCallback, false);
    }

    /**
     * 自动检测是否需要升级，并作相应的回调返回，同时也做UI相应弹窗提示，只检测硬件ota信息
     *
     * @param mContext
     * @param mDevId
     * @param iResultCallback
     * @param isNightTheme    升级内页使用的主题是否是黑色
     */
    public static void autoCheck(final Context mContext, final String mDevId, final ICheckResult iResultCallback, final boolean isNightTheme) {
        // Each early return below ends silently: neither onSuccess nor onError reaches the
        // callback, and no UI appears.
        final DeviceBean deviceBean = getDeviceBean(mDevId);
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
        otaUseCase.obtainOtaLogicPlugin(mDevId).getFirmwareList(new IThingDataCallback<List<UpgradeInfoBean>>() {
            @Override
            public void onSuccess(final List<UpgradeInfoBean> upgradeInfoBeans) {
                // The branches are tested in order, so a list that passes this first test never
                // reaches the READY or NO_NEW_VERSION branches.
                if (FirmwareUtils.isHardwareUpdatingByList(upgradeInfoBeans)
                        || FirmwareUtils.hasHardwareWaitForWaking(upgradeInfoBeans)) {
                    if (iResultCallback != null) {
                        iResultCallback.onSuccess(upgradeInfoBeans, CheckStatusEnum.UPDATING);
                    } else {
                        // With no callback, the page opens unless all relevant entries are
                        // controlled and none is forced. The page opens in the theme given by
                        // isNightTheme.
                        if (isControl(upgradeInfoBeans) && !isForceUpdate(upgradeInfoBeans)) {
                            return;
                        }
                        OtaEntranceUtils.navigateToOtaDetails(mContext, mDevId, isNightTheme);
                    }
                } else if (FirmwareUtils.hasHardwareUpdateByList(upgradeInfoBeans)) {
                    if (FirmwareUtils.isHardwareRemindByList(upgradeInfoBeans)
                            || FirmwareUtils.isHardwareForceByList(upgradeInfoBeans)) {
                        if (iResultCallback != null) {
                            iResultCallback.onSuccess(upgradeInfoBeans, CheckStatusEnum.READY);
                        } else {
                            // Without a callback, the reminder needs a cloud-online device and an
                            // Activity context that is not finishing. A non-Activity context
                            // throws in the cast, the catch swallows it, and no dialog appears.
                            if (deviceBean.isCloudOnline()) {
                                try {
                                    if (!((Activity) mContext).isFinishing()) {
                                        dialog = OTABaseCheckManager.getShowUpgradeInfoDialog(mContext, mDevId, upgradeInfoBeans, null, isNightTheme);
                                        // Dismisses the stored reminder automatically once the OTA
                                        // plugin reports success.
                                        handleUpdating(mContext, dialog, mDevId);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else if (FirmwareUtils.isNoNewVersionByList(upgradeInfoBeans)) {
                    if (iResultCallback != null) {
                        iResultCallback.onSuccess(upgradeInfoBeans, CheckStatusEnum.NO_NEW_VERSION);
                    }
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                // Fetch errors are only forwarded; without a callback they are dropped.
                if (iResultCallback != null) {
                    iResultCallback.onError(errorCode, error);
                }
            }
        });
    }

    /**
     * 强制拉取后台固件信息，并做UI相应显示
     *
     * @param context
     * @param mDevId
     */
    public static void check(final Context context, final String mDevId) {
        check(context, mDevId, false);
    }

    /**
     * 强制拉取后台固件信息，并做UI相应显示
     *
     * @param mContext
     * @param mDevId
     * @param isNight  升级内页使用的主题是否是黑色
     */
    public static void check(final Context mContext, final String mDevId, final boolean isNight) {
        // 加载Loading框
        ProgressUtils.showLoadViewInPage(mContext);
        // A fresh model is created for each check, and both outcomes call onDestroy on it once the
        // result has been handled.
        final OTANormalModel otaNormalModel = new OTANormalModel(mContext, mDevId);
        otaNormalModel.checkOTAInfo(new IUpdateInfoParse() {
            @Override
            public void onError(String error, String message) {
                // The error message appears in a dialog only if the Activity is not finishing; the
                // loading view is hidden either way.
                if (!((Activity) mContext).isFinishing()) {
                    FamilyDialogUtils.showConfirmAndCancelDialog(mContext, "", message, new FamilyDialogUtils.ConfirmListener() {
                        @Override
                        public void onConfirmClick() {
                        }
                    });
                }
                ProgressUtils.hideLoadingViewInPage();
                otaNormalModel.onDestroy();
            }

            // Any successful fetch opens the details page, whether or not the list holds a new
            // version.
            @Override
            public void onReceivedInfo(List<UpgradeInfoBean> otaInfo) {
                // 关闭Loading框
                ProgressUtils.hideLoadingViewInPage();
                // 跳转到升级详情页
                OtaEntranceUtils.navigateToOtaDetails(mContext, mDevId, isNight);
                otaNormalModel.onDestroy();
            }
        });
    }

    /**
     * 强制拉取后台固件信息，并做UI相应显示
     *
     * @param mContext
     * @param mDevId
     * @param iResultCallback
     */
    public static void check(final Context mContext, final String mDevId, final ICheckResult iResultCallback) {
        // 加载Loading框
        ProgressUtils.showLoadViewInPage(mContext, mContext.getString(R.string.loading));
        final OTANormalModel otaNormalModel = new OTANormalModel(mContext, mDevId);
        otaNormalModel.checkOTAInfo(new IUpdateInfoParse() {
            @Override
            public void onError(String error, String message) {
                if (!((Activity) mContext).isFinishing()) {
                    FamilyDialogUtils.showConfirmAndCancelDialog(mContext, "", message, new FamilyDialogUtils.ConfirmListener() {
                        @Override
                        public void onConfirmClick() {
                        }
                    });
                }
                ProgressUtils.hideLoadingViewInPage();
                // The callback hears the error only after the error dialog has been raised and the
                // loading view hidden.
                if (iResultCallback != null) {
                    iResultCallback.onError(error, message);
                }
                otaNormalModel.onDestroy();
            }

            @Override
            public void onReceivedInfo(List<UpgradeInfoBean> otaInfo) {
                // 关闭Loading框
                ProgressUtils.hideLoadingViewInPage();
                // This overload never navigates. It reports NO_NEW_VERSION or, for any other list,
                // READY, so UPDATING is never reported from here.
                if (FirmwareUtils.isNoNewVersionByList(otaInfo)) {
                    if (iResultCallback != null) {
                        iResultCallback.onSuccess(otaInfo, CheckStatusEnum.NO_NEW_VERSION);
                    }
                } else {
                    if (iResultCallback != null) {
                        iResultCallback.onSuccess(otaInfo, CheckStatusEnum.READY);
                    }
                }
                otaNormalModel.onDestroy();
            }
        });
    }

    /**
     * Lists every entry, not just upgradable ones, as type description, colon, current version,
     * newline, for example "Module:1.0.0\n".
     */
    protected static void showCurrentVersionDialog(Context mContext, List<UpgradeInfoBean> upgradeInfoBeans) {
        StringBuilder builder = new StringBuilder();
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeans) {
            builder.append(upgradeInfoBean.getTypeDesc());
            builder.append(":");
            builder.append(upgradeInfoBean.getCurrentVersion());
            builder.append("\n");
        }
        if (!((Activity) mContext).isFinishing()) {
            FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(com.calverex.stencil.R.string.firmware_no_update_title), builder.toString(), new FamilyDialogUtils.ConfirmListener() {
                @Override
                public void onConfirmClick() {
                }
            });
        }
    }

    /**
     * 显示版本信息的弹窗，可主动调用，一般调用check接口后执行，如果需要更改dialog的显示，请调用getShowUpgradeInfoDialog接口
     *
     * @param mContext
     * @param mDevId
     * @param upgradeInfoBeans
     */
    public static void showUpgradeInfoDialog(final Context mContext, final String mDevId, final List<UpgradeInfoBean> upgradeInfoBeans) {
        showUpgradeInfoDialog(mContext, mDevId, upgradeInfoBeans, null);
    }

    /**
     * 显示版本信息的弹窗，可主动调用，一般调用check接口后执行
     *
     * @param mContext
     * @param mDevId
     * @param upgradeInfoBeans
     * @param iResultCallback
     */
    public static void showUpgradeInfoDialog(final Context mContext, final String mDevId, final List<UpgradeInfoBean> upgradeInfoBeans, final ICheckResult iResultCallback) {
        showUpgradeInfoDialog(mContext, mDevId, upgradeInfoBeans, iResultCallback, false);
    }

    /**
     * 显示版本信息的弹窗，可主动调用，一般调用check接口后执行
     *
     * @param mContext
     * @param mDevId
     * @param upgradeInfoBeans
     * @param iResultCallback
     * @param isNightTheme     升级内页使用的主题是否是黑色
     */
    public static void showUpgradeInfoDialog(final Context mContext, final String mDevId, final List<UpgradeInfoBean> upgradeInfoBeans, final ICheckResult iResultCallback, final boolean isNightTheme) {
        // The returned dialog is discarded, so it is not kept in the static field and onDestroy
        // cannot close it.
        getShowUpgradeInfoDialog(mContext, mDevId, upgradeInfoBeans, iResultCallback, isNightTheme);
    }

    /**
     * 弹窗显示版本信息，并返回该弹窗
     *
     * @param mContext
     * @param mDevId
     * @param upgradeInfoBeans
     * @param iResultCallback
     * @param isNightTheme     升级内页使用的主题是否是黑色
     */
    public static Dialog getShowUpgradeInfoDialog(final Context mContext, final String mDevId, final List<UpgradeInfoBean> upgradeInfoBeans, final ICheckResult iResultCallback, final boolean isNightTheme) {
        // A null context yields null and shows nothing.
        if (mContext == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeans) {
            // 升级状态1：有新版本，需提醒升级
            if (upgradeInfoBean.getUpgradeStatus() == 1) {
                builder.append(upgradeInfoBean.getTypeDesc());
                builder.append(":\n");
                builder.append(upgradeInfoBean.getDesc());
                builder.append("\n");
            }
        }
        // Both boolean flags are false here, and the title and button labels all come from the
        // shared resources.
        Dialog dialog = FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(com.calverex.stencil.R.string.firmware_has_upgrade_title),
                builder.toString(),
                mContext.getString(com.calverex.stencil.R.string.firmware_upgrade_now),
                mContext.getString(com.calverex.stencil.R.string.cancel),
                false, false, new BooleanConfirmAndCancelListener() {

                    @Override
                    public boolean onConfirm(Object data) {
                        // With a callback, confirming only reports NEW_VERSION_DIALOG with a null
                        // list, and the caller decides what follows.
                        if (iResultCallback != null) {
                            iResultCallback.onSuccess(null, CheckStatusEnum.NEW_VERSION_DIALOG);
                        } else {
                            // Without a callback, a statistics event keyed by devId is recorded,
                            // with pid, category and category_code added when the device is still
                            // cached, and the details page opens in the given theme.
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
                        // Declining a forced upgrade finishes the host Activity; the cast expects
                        // an Activity context.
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
                    // Only the first back-key event counts; returning false leaves the event
                    // unconsumed, so the dialog still handles back normally.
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
     * Receives results from autoCheck, check and the reminder dialog; onSuccess gets a null list
     * when the status is NEW_VERSION_DIALOG.
     */
    public interface ICheckResult {

        /**
         * 检测ota升级的结果回调
         *
         * @param upgradeInfoBeans
         * @param status           当前固件的状态
         */
        public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans, CheckStatusEnum status);

        /**
         * 检测ota升级的错误码
         *
         * @param errorCode
         * @param errorMsg
         */
        public void onError(String errorCode, String errorMsg);
    }

    /**
     * ota升级状态枚举类
     */
    public enum CheckStatusEnum {
        /**
         * Each constant carries a numeric code, 1 to 4 in declaration order, which to() matches
         * against.
         */
        NO_NEW_VERSION(1), // 没有新版本升级
        READY(2), // 已有新版本需要升级
        UPDATING(3), // 正在升级
        NEW_VERSION_DIALOG(4); //已执行升级操作，弹框不再显示

        private int type;

        CheckStatusEnum(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Changes the code of the shared enum constant for the whole process, which also changes
         * what to() matches.
         */
        public void setType(int type) {
            this.type = type;
        }

        /**
         * Searches linearly by code and returns null for an unknown code: to(2) is READY, and
         * to(5) is null.
         */
        public static CheckStatusEnum to(int type) {
            for (CheckStatusEnum e : CheckStatusEnum.values()) {
                if (e.type == type) {
                    return e;
                }
            }
            return null;
        }

    }

    /**
     * True if any entry is forced; false for an empty list.
     */
    public static boolean isForceUpdate(List<UpgradeInfoBean> upgradeInfoBeans) {
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeans) {
            if (FirmwareUtils.isHardwareForced(upgradeInfoBean)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only entries with upgrade status 2 count, and one of them with control type 0 makes the list
     * uncontrolled. For example, [status 1, control 0] is controlled, [status 2, control 0] is
     * not, and an empty list is controlled.
     */
    public static boolean isControl(List<UpgradeInfoBean> upgradeInfoBeans) {
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeans) {
            if (upgradeInfoBean.getUpgradeStatus() == 2
                    && upgradeInfoBean.getControlType() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Dismisses the stored autoCheck reminder only if it is showing and still has a window; the
     * field keeps its reference afterwards.
     */
    public static void onDestroy() {
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            dialog.dismiss();
        }
    }

    /**
     * 升级成功后关闭升级提示弹窗
     *
     * @param mDevId
     */
    private static void handleUpdating(final Context mContext, final Dialog dialog, final String mDevId) {
        // Without an OTA use case no listener is registered, so the dialog stays until dismissed
        // some other way.
        IOtaUseCase otaUseCase = OtaUseCaseManager.getInstance().getOtaUseCase();
        if (otaUseCase == null){
            return;
        }
        otaUseCase.obtainOtaLogicPlugin(mDevId).setOtaStatusListener(new IOtaStatusListener() {
            @Override
            public void onStatusChanged(int status, int otaType, String devId, Object object) {
                // 状态3：升级成功
                if (status == 3
                        && dialog != null && dialog.isShowing()) {
                    // The dismiss is skipped when the host Activity is already finishing; a
                    // non-Activity context always dismisses.
                    if (mContext instanceof Activity) {
                        if (!((Activity) mContext).isFinishing()) {
                            dialog.dismiss();
                        }
                    } else {
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Returns null when the device plugin service is unavailable, otherwise whatever the cached
     * device list holds for devId.
     */
    private static DeviceBean getDeviceBean(String devId) {
        IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        return devicePlugin == null ? null : devicePlugin.getDevListCacheManager().getDev(devId);
    }
}
