/*
 * Base OTA update screen. It reads the device id and night-theme flag from the launching intent,
 * builds a presenter through the overridable getOtaNormalPresenter, and asks it to check firmware
 * info and the auto-upgrade switch. The operation button opens a confirm dialog that either starts
 * an upgrade (election OTA for dynamic-gateway sub-devices, otherwise a Wi-Fi signal check) or
 * cancels one. Each dialog shown is tracked in dismissDialogMap until dismissed, so status 2 or
 * OTA_START can close them. Dialogs found while the page is not in front are parked in dialogMap
 * and reshown on resume, and any resume but an instance's first recreates it.
 */
package com.calverex.smart.panel.newota.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.ota.R;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.ota.ui.kit.view.details.FirmwareUpgradeDetailsActivity;
import com.calverex.smart.panel.newota.presenter.OTALogRecorder;
import com.calverex.smart.panel.newota.presenter.OTANormalPresenter;
import com.calverex.smart.panel.newota.utils.OTACheckUtils;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.stencil.utils.ActivityUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OTAUpdateActivity extends BaseOtaUpdateActivity {

    public static final String INTENT_KEY_OTA_UPGRADE_STATE = "ota_upgrade_state";

    public static final int OTA_NB_SEND_COMMAND = 4;

    /**
     * Besides status 2, this is the only status in onStatusChanged that closes tracked dialogs and
     * hides the loading view.
     */
    public static final int OTA_START = 5;

    /**
     * Request code used by both gotoOTAActivity launchers, except for the capability-8 branch,
     * which starts without a result.
     */
    public static final int OTA_UPGRADE_FINISHED = 1002;

    /**
     * Created in initPresenter, and only when devId is non-null.
     */
    protected OTANormalPresenter otaNormalPresenter;

    /**
     *  页面退出后缓存dialog
     */
    protected Map<String, Dialog> dialogMap = new HashMap<>();
    /**
     * Each dialog from the showDialog methods is put here under the current millisecond time, and
     * its own dismiss listener removes it, so the map holds dialogs still open for
     * dismissAllDialog. Two dialogs stored in the same millisecond share a key, and the later one
     * replaces the earlier.
     */
    protected Map<String, Dialog> dismissDialogMap = new HashMap<>();

    /**
     * Lets onResume skip recreation on the resume that directly follows creation.
     */
    private boolean isFirstRequest = true;

    public static void gotoOTAActivity(Activity activity, String deviceId, boolean isNightTheme) {
        IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        // Logs and opens nothing when the plugin service is missing or the device is not in the
        // cached list, so getDev below returns a device.
        if (null == devicePlugin || null == devicePlugin.getDevListCacheManager().getDev(deviceId)) {
            L.e("BaseOtaUpdateActivity", "deviceBean =null");
            return;
        }
        DeviceBean deviceBean = devicePlugin.getDevListCacheManager().getDev(deviceId);
        // Both branches open FirmwareUpgradeDetailsActivity with the same extras. Only a product
        // capability of exactly 8 starts it without a result, so that caller gets no
        // OTA_UPGRADE_FINISHED result.
        if (deviceBean.getProductBean().getCapability() == 8) {
            Intent intent = new Intent(activity, FirmwareUpgradeDetailsActivity.class);
            intent.putExtra("devId", deviceId);
            intent.putExtra("isNight", isNightTheme);
            //加入深夜主题
            ActivityUtils.startActivity(activity, intent, 0, false);
        } else {
            Intent intent = new Intent(activity, FirmwareUpgradeDetailsActivity.class);
            intent.putExtra("devId", deviceId);
            intent.putExtra("isNight", isNightTheme);
            //加入深夜主题
            ActivityUtils.startActivityForResult(activity, intent, OTA_UPGRADE_FINISHED, 0, false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.check_firmware_update);
    }

    @Override
    protected void initData() {
        super.initData();
        // Null when the "devId" extra is missing, in which case initPresenter creates no
        // presenter.
        devId = this.getIntent().getStringExtra("devId");
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        if (devId == null) {
            return;
        }
        // Goes through the factory method so subclasses such as the mesh screen can supply their
        // own presenter; both checks then run on whichever presenter it returns.
        otaNormalPresenter = getOtaNormalPresenter();
        otaNormalPresenter.checkOTAInfo();

        //查询自动升级开关状态
        otaNormalPresenter.checkForAutoUpgradeSwitchState();
    }

    public OTANormalPresenter getOtaNormalPresenter() {
        return new OTANormalPresenter(this, devId,this);
    }

    @Override
    public boolean useNightMode() {
        // Also stores the flag in isNightTheme as a side effect; it defaults to false when the
        // launcher passed no "isNight" extra.
        isNightTheme = this.getIntent().getBooleanExtra("isNight", false);
        return isNightTheme;
    }

    @Override
    protected void onAutoUpgradeSwitchChange(boolean isChecked) {
        super.onAutoUpgradeSwitchChange(isChecked);
        // Turning the switch on needs confirmation. Confirm logs an event with position "auto" and
        // asks the presenter to enable it. Cancel flips the button back off without a presenter
        // call. Turning it off goes to the presenter at once.
        if (isChecked) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FamilyDialogUtils.showConfirmAndCancelDialog(OTAUpdateActivity.this, "",
                                    getString(R.string.thing_firmware_auto_upgrade_switch_open_tip),
                                    getString(R.string.thing_confirm),
                                    getString(R.string.thing_cancel),
                                    false,
                                    new BooleanConfirmAndCancelListener() {
                                        @Override
                                        public boolean onConfirm(Object dialog) {
                                            HashMap<String, Object> eventParamsMap = new HashMap<>();
                                            eventParamsMap.put("position", "auto");
                                            OTALogRecorder.getInstance().handleLog("thing_q0hmmdlvzzhf4k42c07071h09v5fexv4", eventParamsMap);

                                            otaNormalPresenter.modifyAutoUpgradeSwitchState(true);
                                            return true;
                                        }

                                        @Override
                                        public boolean onCancel(Object dialog) {
                                            switchAutoUpgradeButtonState(false);
                                            return true;
                                        }
                                    });
                }
            });

        } else {
            otaNormalPresenter.modifyAutoUpgradeSwitchState(false);
        }
    }

    @Override
    public void showDialog(final String title, final String tips) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A finishing activity gets no dialog. The single ota_I_know button re-runs
                // checkOTAInfo, so closing the notice refreshes the firmware info.
                if (!isFinishing()) {
                    Dialog dialog = FamilyDialogUtils.showConfirmAndCancelDialog(
                            OTAUpdateActivity.this
                            , title
                            , tips
                            , OTAUpdateActivity.this.getString(R.string.ota_I_know)
                            , ""
                            , false
                            , new BooleanConfirmAndCancelListener() {
                                @Override
                                public boolean onConfirm(Object dialog) {
                                    otaNormalPresenter.checkOTAInfo();
                                    return true;
                                }

                                @Override
                                public boolean onCancel(Object dialog) {
                                    return false;
                                }
                            });

                    // Looks up the key by value, since the dialog was stored under a timestamp.
                    // This also fires when the dialog is parked below, so a parked dialog that
                    // handleDialog later reshows is no longer tracked in dismissDialogMap.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (dismissDialogMap.containsValue(dialog)) {
                                String key = findKey(dismissDialogMap, dialog);
                                if (!TextUtils.isEmpty(key)) {
                                    dismissDialogMap.remove(key);
                                }
                            }

                        }
                    });
                    dismissDialogMap.put(System.currentTimeMillis() + "", dialog);

                    String pageName = getPageName();
                    try {
                        // getPageName gives a simple class name such as "OTAUpdateActivity"; the
                        // foreground check runs only if Class.forName resolves it. A
                        // ClassNotFoundException leaves the dialog shown and unparked.
                        Class clss = Class.forName(pageName);
                        // When the presenter reports this page is not in the foreground, the
                        // dialog is dismissed now and kept in dialogMap so onResume can show it
                        // again.
                        if (!otaNormalPresenter.isForeground(OTAUpdateActivity.this, clss.getName())) {
                            dialog.dismiss();
                            dialogMap.put("" + System.currentTimeMillis(), dialog);
                        }
                    } catch (ClassNotFoundException e) {
                    }
                }
            }
        });
    }

    @Override
    public void showDialog(String title, String tips, BooleanConfirmAndCancelListener listener) {
        // Passes an empty cancel text and ota_I_know as the confirm text; argument order here is
        // cancel before confirm.
        showDialog(title, tips, "", getString(R.string.ota_I_know), listener);
    }

    @Override
    public void showDialog(final String title, final String tips, final String cancle, final String confirm, final BooleanConfirmAndCancelListener listener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike the two-argument form, this also skips a destroyed activity; tracking and
                // parking follow the same steps with the caller's listener.
                if (!isFinishing() && !isDestroyed()) {
                    Dialog dialog = FamilyDialogUtils.showConfirmAndCancelDialog(OTAUpdateActivity.this
                            , title
                            , tips
                            , confirm
                            , cancle
                            , false
                            , listener);

                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (dismissDialogMap.containsValue(dialog)) {
                                String key = findKey(dismissDialogMap, dialog);
                                if (!TextUtils.isEmpty(key)) {
                                    dismissDialogMap.remove(key);
                                }
                            }

                        }
                    });
                    dismissDialogMap.put("" + System.currentTimeMillis(), dialog);

                    String pageName = getPageName();
                    try {
                        Class clss = Class.forName(pageName);
                        if (!otaNormalPresenter.isForeground(OTAUpdateActivity.this, clss.getName())) {
                            dialog.dismiss();
                            dialogMap.put("" + System.currentTimeMillis(), dialog);
                        }
                    } catch (ClassNotFoundException e) {
                    }
                }
            }
        });
    }

    @Override
    public void setOTAStatus(int status) {
        L.d("BaseOtaUpdateActivity", "setOTAStatus: new status is: " + status);
        // isUpdating returns true only for the value 2.
        mOTAStatus = status;
    }

    @Override
    public boolean isForceUpdate() {
        return otaNormalPresenter.isForceUpdate();
    }

    @Override
    public boolean isControl() {
        return otaNormalPresenter.canControl();
    }

    @Override
    protected boolean isUpdating() {
        return mOTAStatus == 2;
    }

    @Override
    public void onOperationButtonClick() {
        // isOperateForCancelButton comes from the base class and picks between the cancel
        // confirmation and the upgrade confirmation.
        if (isOperateForCancelButton()) {
            onCancelButtonClick();
        } else {    //show confirm dialog.
            onUpgradeButtonClick();
        }
    }

    private void onUpgradeButtonClick() {
        String msg;
        // A false canKeepAlive picks the inactive-device warning; only when keep-alive is possible
        // does canControl choose between the other two texts.
        if (!otaNormalPresenter.canKeepAlive()) {
            msg = getString(R.string.ota_update_inactivite_warning_txt);
        } else {
            if (otaNormalPresenter.canControl()) {
                msg = getString(R.string.ota_update_warning_text_can_control);
            } else {
                msg = getString(R.string.ota_update_warning_txt);
            }
        }

        // Confirm logs an event with position "mannul" and then calls startOTA, which the NB
        // subclass overrides with the presenter's confirm step.
        showDialog(getString(R.string.ota_update_warning), msg, getString(R.string.cancel), getString(R.string.ota_update_begin), new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object dialog) {
                HashMap<String, Object> eventParamsMap = new HashMap<>();
                eventParamsMap.put("position", "mannul");
                OTALogRecorder.getInstance().handleLog("thing_q0hmmdlvzzhf4k42c07071h09v5fexv4", eventParamsMap);
                startOTA();
                return true;
            }

            @Override
            public boolean onCancel(Object dialog) {
                return true;
            }
        });
    }

    protected void onCancelButtonClick() {
        // Confirm logs an event with an empty parameter map and asks the presenter to cancel the
        // upgrade; the cancel callback does nothing besides returning true.
        showDialog(getString(R.string.ota_update_confirm_cancel_title), getString(R.string.ota_update_confirm_cancel_content)
                , getString(R.string.cancel)
                , getString(R.string.Confirm),
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object dialog) {
                        HashMap<String, Object> eventParamsMap = new HashMap<>();
                        OTALogRecorder.getInstance().handleLog("thing_2btrz77fzedhwq6phad2fiw4thing3vfqxc", eventParamsMap);

                        otaNormalPresenter.cancelUpgrade();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object dialog) {
                        return true;
                    }
                });
    }

    @Override
    public void startOTA() {

        // Without a device bean from the base class, no upgrade starts.
        DeviceBean bean = getDeviceBean(devId);

        if (null == bean) {
            return;
        }

        // Sub-devices of a dynamic gateway go through election OTA; every other device starts with
        // the Wi-Fi signal check.
        if (OTACheckUtils.isSubOfDynamicGateway(bean)){
            otaNormalPresenter.startElectionOta();
        }else{
            otaNormalPresenter.checkWifiSignal();
        }
    }

    @Override
    public void onStatusChanged(int otaStatus) {
        if (otaStatus == 2 || otaStatus == OTA_START) {
            dismissAllDialog();
            hideLoadingView();
        }
    }

    private void dismissAllDialog() {
        // Does nothing unless the presenter reports this class in the foreground, so dialogs of a
        // page behind another stay as they are.
        if (!otaNormalPresenter.isForeground(this, this.getClass().getName())) {
            return;
        }
        if (dismissDialogMap != null && !dismissDialogMap.isEmpty()) {
            for (Map.Entry<String, Dialog> item : dismissDialogMap.entrySet()) {
                Dialog value = item.getValue();
                if (value != null) {
                    value.dismiss();
                }
            }
        }
    }

    /**
     * Linear search by equals that returns the first matching key. It returns null for a null or
     * empty map or when nothing matches, and the dismiss listeners treat that as nothing to
     * remove.
     */
    private String findKey(Map<String, Dialog> dialogs, Dialog dialog) {
        if (dialogs != null && !dialogs.isEmpty()) {
            for (Map.Entry<String, Dialog> item : dialogs.entrySet()) {
                if (item.getValue().equals(dialog)) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
        otaNormalPresenter.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Parked dialogs are shown first; handleDialog does not put them back into
        // dismissDialogMap.
        if (dialogMap.size() > 0) {
            handleDialog();
        }
        // The resume right after creation only clears the flag. Every later resume of the same
        // instance closes tracked dialogs and recreates, and the new instance starts with the flag
        // true again.
        if (isFirstRequest) {
            isFirstRequest = false;
            return;
        }
        L.d("BaseOtaUpdateActivity", "----> onResume => Recreate page ...");
        dismissAllDialog();
        recreate();
    }

    private void handleDialog() {
        // Removing through the iterator avoids a ConcurrentModificationException and leaves
        // dialogMap empty; null entries are removed without showing anything.
        Iterator<Map.Entry<String, Dialog>> iterator = dialogMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Dialog> item = iterator.next();
            Dialog value = item.getValue();
            if (value != null) {
                value.show();
            }
            iterator.remove();
        }
    }

    @Override
    protected String getPageName() {
        // getClass is the runtime class, so a subclass yields its own simple name, e.g.
        // "MeshOtaUpdateActivity", with no package.
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        otaNormalPresenter.onDestroy();
    }
}
