/*
 * Checks a device's firmware upgrade state through the OTA logic plugin of the current IOtaUseCase
 * and, when no result callback is given, reacts in the UI itself. autoCheck runs the check at once
 * if the device is cloud- or locally online, and otherwise waits for it to come online.
 * checkAutomatically fetches the firmware list and derives a status, then either hands both to the
 * callback or dispatches to onNewVersion or onUpgrading. onNewVersion shows a confirm dialog that
 * closes on upgrade success; onUpgrading opens the OTA details page. The pending online watcher is
 * the only state the instance keeps between calls.
 */
package com.calverex.smart.panel.newota.check;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.calverex.ota.R;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.ota.ui.kit.util.DeviceUtils;
import com.calverex.smart.panel.firmware.utils.FirmwareUtils;
import com.calverex.smart.panel.newota.utils.OTACheckUtils;
import com.calverex.smart.panel.ota.DeviceOnlineCheck;
import com.calverex.smart.panel.ota.OtaUseCaseManager;
import com.calverex.smart.panel.ota.api.IOTACheckResult;
import com.calverex.smart.panel.ota.api.IOtaUseCase;
import com.calverex.smart.panel.ota.enums.OTACheckStatusEnum;
import com.calverex.smart.panel.ota.listener.IOtaStatusListener;
import com.calverex.smart.panel.ota.listener.OnlineCheckCallback;
import com.calverex.smart.panel.ota.utils.OtaEntranceUtils;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DevUpgradeAutoChecker implements IOtaChecker {

    private static final String TAG = "DevUpgradeChecker";
    private static final int DEFAULT_ONLINE_CHECK_TIMEOUT = 30000; // 30s
    /**
     * Watcher for the most recent offline call; it is replaced on each new offline autoCheck, so
     * one checker instance holds at most one.
     */
    private DeviceOnlineCheck deviceOnlineCheck;

    @Override
    public void autoCheck(Context context, String devId, IOTACheckResult iResultCallback, boolean isNightMode) {

        DeviceBean bean = DeviceUtils.getDeviceBean(devId);
        if (bean == null) {
            return;
        }

        // Either online flag is enough; the check waits only when both are false.
        if (bean.isCloudOnline() || bean.getIsLocalOnline()) {
            checkAutomatically(context, devId, iResultCallback, isNightMode);
        } else {
            // 设备当前不在线，等待在线后进行检查
            if (deviceOnlineCheck != null) {
                // The earlier watcher is destroyed before a new one is made, so repeated calls
                // while offline do not leave several waits running.
                deviceOnlineCheck.destroy();
                deviceOnlineCheck = null;
            }

            deviceOnlineCheck = new DeviceOnlineCheck();
            deviceOnlineCheck.checkoutLocalOnline(DEFAULT_ONLINE_CHECK_TIMEOUT, devId, new OnlineCheckCallback() {
                @Override
                public void onResult(boolean isUsefulVersion) {
                    L.i(TAG, "Device online status changed: " + isUsefulVersion);
                    // 设备在线后停止检测 进行后续的检查流程
                    if (isUsefulVersion) {
                        // A false result only logs; the check runs and the watcher is destroyed
                        // only on a true result.
                        checkAutomatically(context, devId, iResultCallback, isNightMode);
                        deviceOnlineCheck.destroy();
                    }
                }
            });
        }

    }


    private void checkAutomatically(Context context, String devId, IOTACheckResult iResultCallback, boolean isNightMode) {
        DeviceBean deviceBean = DeviceUtils.getDeviceBean(devId);
        // Returns silently, without calling the callback, when either the device or the use case
        // is missing.
        IOtaUseCase otaUseCase = OtaUseCaseManager.getInstance().getOtaUseCase();
        if (deviceBean == null || otaUseCase == null) {
            return;
        }

        otaUseCase.obtainOtaLogicPlugin(devId).getFirmwareList(new IThingDataCallback<List<UpgradeInfoBean>>() {

            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {
                // 对升级信息的列表进行排序
                ArrayList<UpgradeInfoBean> upgradeInfoBeanArrayList = new ArrayList<>(upgradeInfoBeans);
                // Sorts a copy by ascending upgrade type, e.g. types 2, 0, 1 become 0, 1, 2. Only
                // getOTACheck sees this order; the callback and the UI methods get the original
                // unsorted list.
                Collections.sort(upgradeInfoBeanArrayList, new Comparator<UpgradeInfoBean>() {
                    public int compare(UpgradeInfoBean o1, UpgradeInfoBean o2) {
                        return o1.getUpgradeType() - o2.getUpgradeType();
                    }
                });

                // 根据设备ota进度，确定展示哪个界面
                OTACheckStatusEnum enumStatus = OTACheckUtils.getOTACheck(upgradeInfoBeanArrayList);
                // A non-null callback takes over: it gets the list and the status, which may be
                // null, and no dialog or navigation happens.
                if (iResultCallback != null) {
                    iResultCallback.onSuccess(upgradeInfoBeans,enumStatus);
                    return;
                }
                // Needed because switching on a null enum would throw a NullPointerException.
                if(enumStatus == null)
                    return ;
                switch (enumStatus) {
                    case READY:
                        onNewVersion(context, devId, upgradeInfoBeans, isNightMode);
                        break;
                    case UPDATING:
                    case WAIT_FOR_WAKING://升级等待被唤醒的状态也归位升级中 不应该有区别
                        onUpgrading(context, devId, upgradeInfoBeans, isNightMode);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(String s, String s1) {
                // Errors are dropped when no callback was given.
                if (iResultCallback != null) {
                    iResultCallback.onError(s,s1);
                }
            }
        });
    }


    private void onNewVersion(Context context, String devId, List<UpgradeInfoBean> upgradeInfoBeans, boolean isNightMode) {

        // Goes on only if at least one entry asks for a reminder or a forced upgrade.
        if (!FirmwareUtils.isHardwareRemindByList(upgradeInfoBeans)
                && !FirmwareUtils.isHardwareForceByList(upgradeInfoBeans)) {
            // 当前设备没有升级
            return;
        }

        DeviceBean deviceBean = DeviceUtils.getDeviceBean(devId);
        if (deviceBean == null) {
            return;
        }

        // Uses getIsOnline here, unlike the cloud/local online test in autoCheck.
        if (!deviceBean.getIsOnline()) {
            return;
        }

        Dialog dialog;

        try {
            // When the context is not a live Activity, neither the dialog nor the status listener
            // is set up.
            if (isActivityActive(context)) {
                // 弹窗，询问是否升级
                dialog = showNewVersionInfoDialog(context, devId, getUpgradeTips(upgradeInfoBeans),
                        isForceUpdate(upgradeInfoBeans), isNightMode);

                // If the use case is missing here, the dialog stays shown with no listener to
                // close it on success.
                IOtaUseCase otaUseCase = OtaUseCaseManager.getInstance().getOtaUseCase();
                if (otaUseCase == null) {
                    return;
                }

                // 此处监听设备 OTA 状态变化，一旦成功，就把弹窗关闭
                otaUseCase.obtainOtaLogicPlugin(devId).setOtaStatusListener(new IOtaStatusListener() {
                    @Override
                    public void onStatusChanged(int flag, int upgradeType, String source, Object from) {
                        // 状态 3 表示升级成功
                        switch (flag) {
                            case 3:
                                // Status changes from other devices are ignored. The dialog is
                                // dismissed only while it is still showing and its Activity is
                                // alive, so no dismiss is attempted on a torn-down window.
                                if (TextUtils.equals(devId, source)) {
                                    L.w(TAG, "handleUpdating, onStatusChanged: success.");
                                    if (dialog != null && dialog.isShowing() && isActivityActive(context)) {
                                        dialog.dismiss();
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void onUpgrading(Context context, String devId, List<UpgradeInfoBean> upgradeInfoBeans, boolean isNightMode) {
        DeviceBean bean = DeviceUtils.getDeviceBean(devId);
        if (bean == null) {
            return;
        }
        // Navigates unless every entry is device-controlled and none is forced. For example,
        // control types 1 and 1 with no forced entry stay put, while a single control type 0 or
        // any forced entry opens the details page. An empty list counts as controlled and not
        // forced, so nothing opens.
        if (!isControl(upgradeInfoBeans) || isForceUpdate(upgradeInfoBeans)) {
            // 升级中直接进入升级界面
            OtaEntranceUtils.navigateToOtaDetails(context, devId, isNightMode);
        }
    }

    // 检查当前的升级信息列表中是否有强制升级
    private boolean isForceUpdate(List<UpgradeInfoBean> upgradeInfoList) {
        // True as soon as one entry is forced; false for an empty list.
        for (UpgradeInfoBean upgradeInfo : upgradeInfoList) {
            if (FirmwareUtils.isHardwareForced(upgradeInfo))
                return true;
        }
        return false;
    }

    // 是否是设备自行控制
    private boolean isControl(List<UpgradeInfoBean> upgradeInfoList) {
        // One entry with control type 0 makes the whole list count as not device-controlled; an
        // empty list yields true.
        for (UpgradeInfoBean upgradeInfo : upgradeInfoList) {
            if (upgradeInfo.getControlType() == 0)
                return false;
        }
        return true;
    }

    private Dialog showNewVersionInfoDialog(final Context context, final String devId, final String description, final boolean isForce, final boolean isNightMode) {
        Dialog dialog = FamilyDialogUtils.showConfirmAndCancelDialog(context,
                context.getString(R.string.pid_has_upgrade_title),
                description,
                context.getString(com.calverex.stencil.R.string.firmware_upgrade_now),
                context.getString(com.calverex.stencil.R.string.cancel),
                false, true, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object obj) {
                        OtaEntranceUtils.navigateToOtaDetails(context, devId, isNightMode);
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object obj) {
                        // Cancelling a forced upgrade finishes the hosting Activity; a non-forced
                        // cancel does nothing more here.
                        if (isForce && context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                        return true;
                    }
                });
        if (dialog != null) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the first back press, with repeat count 0, finishes the Activity for a
                    // forced upgrade. Returning false leaves the key to the dialog's normal
                    // handling.
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                        if (isForce && context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                    return false;
                }
            });
        }
        return dialog;
    }


    // 升级弹窗文本内容
    private String getUpgradeTips(List<UpgradeInfoBean> upgradeInfoList) {
        // Collects only entries with upgrade status 1, each as its type description, a colon and
        // newline, then its description and a newline. The result is empty when no entry has
        // status 1.
        StringBuilder stringBuilder = new StringBuilder();
        for (UpgradeInfoBean bean : upgradeInfoList) {
            if (bean.getUpgradeStatus() == 1) {
                stringBuilder.append(bean.getTypeDesc()).append(":\n").append(bean.getDesc()).append("\n");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * True only for an Activity that is neither finishing nor destroyed; any other Context gives
     * false.
     */
    private boolean isActivityActive(Context context) {
        return (context instanceof Activity)
                && (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed());
    }
}
