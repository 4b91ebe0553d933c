/*
 * Runs a firmware update check for a Bluetooth device and turns the answer into a screen change or
 * a prompt. A check starts from autoCheck, which may first wait for the device to be reachable
 * locally, or from upgradeCheck, which shows a loading indicator. Both paths end in the model's
 * check call, and the model reports back as a message to the inherited handler. handleMessage
 * hides the loading indicator, and on success checkVersionSuccess picks a screen or dialog from
 * the returned beans. The shared autoCheck flag decides whether the flow stays silent or speaks to
 * the user.
 */
package com.calverex.smart.bleota.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.bleota.R;
import com.calverex.smart.bleota.model.FirmwareUpgradeBLEModel;
import com.calverex.smart.bleota.model.IFirmwareUpgradeBLEModel;
import com.calverex.smart.bleota.utils.OTAUpgradeUtils;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.ota.ui.kit.util.DeviceUtils;
import com.calverex.smart.ota.ui.kit.view.details.FirmwareUpgradeDetailsActivity;
import com.calverex.smart.panel.firmware.presenter.FirmwareUpgradeBasePresenter;
import com.calverex.smart.panel.newota.utils.OTACheckUtils;
import com.calverex.smart.panel.newota.utils.StatUtil;
import com.calverex.smart.panel.ota.DeviceOnlineCheck;
import com.calverex.smart.panel.ota.listener.OnlineCheckCallback;
import com.calverex.smart.panel.ota.utils.OtaEntranceUtils;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.ProgressUtil;
import com.calverex.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FirmwareUpgradeBLEPresenter extends FirmwareUpgradeBasePresenter {

    /**
     * Results come back as messages whose what values are these codes. This class handles only
     * 1001 and 1002 itself; the other codes reach only the base class's handleMessage.
     */
    public static final int MSG_CHECK_UPGRADE_SUCC = 1001;
    public static final int MSG_CHECK_UPGRADE_FAIL = 1002;
    public static final int MSG_DOWNLOAD_UPGRADE_PACKAGE_FAIL = 1003;
    public static final int MSG_DOWNLOAD_UPGRADE_PACKAGE_SUCC = 1004;
    public static final int MSG_FIRMWARE_UPGRADE_FAILE = 1005;
    public static final int MSG_FIRMWARE_UPGRADE_SUCCESS = 1006;
    private static final String TAG = "FirmwareUpgradeBLEPresenter";
    private IFirmwareUpgradeBLEModel mModel;
    /**
     * Set to true by autoCheck and to false by upgradeCheck, always before the asynchronous check
     * starts, so a result is read in the mode of the latest request. It decides whether the
     * loading indicator and failure toast are shown, and which branch checkVersionSuccess takes.
     */
    private boolean autoCheck = false;
    /**
     * Holds the pending wait for the device to come online locally. It is replaced on each waiting
     * autoCheck and released in onDestroy.
     */
    private DeviceOnlineCheck deviceOnlineCheck;

    public FirmwareUpgradeBLEPresenter(Context context, String devId) {
        super(context, devId);
        // The model receives the inherited handler, which lets its asynchronous results arrive in
        // handleMessage.
        mModel = new FirmwareUpgradeBLEModel(context, devId, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CHECK_UPGRADE_SUCC:
                // Both outcomes hide the loading indicator first, because check may have shown it
                // for a manual request.
                ProgressUtil.hideLoading();
                checkVersionSuccess(msg);
                break;
            case MSG_CHECK_UPGRADE_FAIL:
                ProgressUtil.hideLoading();
                // A failed automatic check stays silent; only a check the user started shows the
                // no-network toast.
                if (!autoCheck) {
                    ToastUtil.shortToast(mContext, mContext.getString(R.string.thing_no_net_info));
                }
                break;
        }
        // Every message, including these two, is passed on to the base class, and its return value
        // is used.
        return super.handleMessage(msg);
    }

    private IThingBleManager getBleManager() {
        IThingBlePlugin pluginManagerService = PluginManager.service(IThingBlePlugin.class);
        // Returns null when the Bluetooth plugin service is not registered; autoCheck then treats
        // the device as not locally online.
        if (pluginManagerService == null) return null;
        return pluginManagerService.getThingBleManager();
    }

    private void checkVersionSuccess(Message msg) {
        // msg.obj is cast to a Result holding the bean list. A null list becomes empty, so the
        // helper checks and the size test below run without null checks.
        ArrayList<BLEUpgradeBean> upgradeBeans = (ArrayList<BLEUpgradeBean>) (((Result) msg.obj).getObj());
        if (upgradeBeans == null) {
            upgradeBeans = new ArrayList<>();
        }
        // Automatic mode checks in priority order and acts on the first match only: an
        // uncontrolled upgrade in progress on a device with an extra Bluetooth module, then any
        // upgrade in progress, then a forced upgrade, then a reminder. If nothing matches, nothing
        // is shown.
        if (autoCheck) {
            if (OTAUpgradeUtils.isBleUpgradingWithoutControl(upgradeBeans) && DeviceUtils.hasBleExtraModule(mDevId)) {
                OtaEntranceUtils.navigateToOtaDetails(mContext, mDevId, false);
            } else if (OTAUpgradeUtils.isHasUpgrading(upgradeBeans)) {
                gotoFirmwareUpgradeDetailsActivity();
            } else if (OTAUpgradeUtils.isForceUpgrade(upgradeBeans)) {
                upgradeDialog(true, upgradeBeans);
            } else if (OTAUpgradeUtils.isRemindUpgrade(upgradeBeans)) {
                upgradeDialog(false, upgradeBeans);
            }
        } else {
            // Manual mode opens the details screen for any non-empty list, so an empty list leaves
            // the user on the current screen.
            if (upgradeBeans.size() > 0) {
                gotoFirmwareUpgradeDetailsActivity();
            }
        }
    }

    private void gotoFirmwareUpgradeDetailsActivity() {
        Intent intent = new Intent(mContext, FirmwareUpgradeDetailsActivity.class);
        intent.putExtra("devId", mDevId);
        // Only an Activity can start for a result, which lets the details screen's finish come
        // back under REQUEST_CODE_OTA_UPGRADE_FINISHED; any other context just starts it.
        if (mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(intent, FirmwareUpgradeDetailsActivity.REQUEST_CODE_OTA_UPGRADE_FINISHED);
        } else {
            mContext.startActivity(intent);
        }
    }

    private void upgradeDialog(final boolean forceUpgrade, List<BLEUpgradeBean> upgradeBeans) {
        // The dialog appears only for an Activity context; otherwise the prompt is skipped
        // silently.
        if (mContext instanceof Activity) {
            StringBuilder builder = new StringBuilder();
            for (BLEUpgradeBean bean : upgradeBeans) {
                // Only beans whose upgradeStatus is 1 add text. For example, a bean with type
                // "BLE" and desc "fixes" adds "BLE:\nfixes\n".
                if (bean.getUpgradeStatus() == 1) {
                    builder.append(bean.getTypeDesc())
                            .append(":\n")
                            .append(bean.getDesc())
                            .append("\n");
                }
            }

            FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.firmware_has_upgrade_title)
                    , builder.toString(), mContext.getString(R.string.firmware_upgrade_now), mContext.getString(R.string.cancel)
                    , false, true, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object data) {
                            // The device may be missing from the cache; the stat event then
                            // carries only devId.
                            DeviceBean deviceBean = getDeviceBean(mDevId);
                            HashMap<String, String> ev_data = new HashMap<>();
                            ev_data.put("devId", mDevId);
                            if (deviceBean != null) {
                                ev_data.put("pid", deviceBean.getProductId());
                                ev_data.put("category", deviceBean.getCategory());
                                ev_data.put("category_code", deviceBean.getCategoryCode());
                            }
                            StatUtil.INSTANCE.setStatEvent("thing_3it8wx7ufta65sqghi6mvp5epae59mvv", ev_data);
                            Intent intent = new Intent(mContext, FirmwareUpgradeDetailsActivity.class);
                            intent.putExtra("devId", mDevId);
                            if (mContext instanceof Activity) {
                                ((Activity) mContext).startActivityForResult(intent, FirmwareUpgradeDetailsActivity.REQUEST_CODE_OTA_UPGRADE_FINISHED);
                            } else {
                                mContext.startActivity(intent);
                            }
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object data) {
                            // In forced mode, cancelling closes the hosting Activity, so the user
                            // cannot stay on that screen without upgrading.
                            if (forceUpgrade) {
                                ((Activity) mContext).finish();
                            }
                            return true;
                        }
                    });
        }
    }

    @Override
    public void autoCheck() {
        // Unsupported devices return before the flag is set, so the flag keeps the mode of the
        // previous request.
        if (!OTACheckUtils.supportUpgradeCheck(mDevId)) {
            L.i(TAG, "can not support upgrade check.");
            return;
        }
        autoCheck = true;
        IThingBleManager bleManager = getBleManager();
        // A device that is already reachable locally is checked at once, with no wait.
        if (bleManager != null && bleManager.isBleLocalOnline(mDevId)) {
            check();
        } else {
            // Any earlier wait is destroyed before a new one is created, so at most one pending
            // callback can start a check.
            if (null != deviceOnlineCheck) {
                deviceOnlineCheck.destroy();
                deviceOnlineCheck = null;
            }

            // Wait up to 30 seconds for the device to come online locally before checking
            deviceOnlineCheck = new DeviceOnlineCheck();
            // The timeout is 30 * 1000L, which is 30000 ms.
            deviceOnlineCheck.checkoutLocalOnline(30 * 1000L, mDevId, new OnlineCheckCallback() {
                @Override
                public void onResult(boolean isOnline) {
                    L.i(TAG, "Device online status changed: " + isOnline);
                    // Only an online result starts the check. An offline result does nothing, so
                    // an unreachable device gets no prompt and no toast.
                    if (isOnline) {
                        check();
                        deviceOnlineCheck.destroy();
                    }
                }
            });
        }
    }

    @Override
    public void upgradeCheck() {
        // Clearing the flag makes the result user-facing: a loading indicator, a failure toast,
        // and the details screen for any available upgrade.
        autoCheck = false;
        check();
    }

    private void check() {
        // Only manual checks show the loading indicator; handleMessage hides it in both modes.
        if (!autoCheck) {
            ProgressUtil.showLoading(mContext, mContext.getString(R.string.upgrade_get_infoing));
        }
        mModel.bleFirmwareUpgradeCheck(mDevId);
    }


    @Override
    public void onDestroy() {
        // The pending wait is cancelled first, so its callback cannot start a check after the
        // model is destroyed; then the model is destroyed, then the base class.
        if (null != deviceOnlineCheck) {
            deviceOnlineCheck.destroy();
            deviceOnlineCheck = null;
        }
        mModel.onDestroy();
        super.onDestroy();
    }

    private static DeviceBean getDeviceBean(String devId) {
        // Looks the device up in the device list cache and returns null when the device plugin
        // service is not registered.
        IThingDevicePlugin pluginManagerService = PluginManager.service(IThingDevicePlugin.class);
        if (pluginManagerService == null) return null;
        return pluginManagerService.getDevListCacheManager().getDev(devId);
    }
}
