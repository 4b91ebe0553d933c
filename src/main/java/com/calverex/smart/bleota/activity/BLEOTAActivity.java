/*
 * Screen for upgrading a BLE device's firmware. initData reads the "devId" intent extra,
 * initPresenter builds a NewFirmwareUpgradeBLEPresenter with it and runs the update check, and the
 * operation button asks for confirmation before startOTA downloads the package. Back presses are
 * intercepted while an update runs or when the update is forced. The presenter is shared by most
 * methods, so they rely on initPresenter having run after initData.
 */
package com.calverex.smart.bleota.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.bleota.R;
import com.calverex.smart.bleota.presenter.NewFirmwareUpgradeBLEPresenter;
import com.calverex.smart.panel.newota.activity.BaseOtaUpdateActivity;
import com.calverex.smart.panel.newota.presenter.OTALogRecorder;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @Des: 蓝牙OTA
 */
public class BLEOTAActivity extends BaseOtaUpdateActivity {
    /**
     * Created only in initPresenter; startOTA, isForceUpdate, the button handler and onDestroy
     * dereference it without a null check.
     */
    NewFirmwareUpgradeBLEPresenter firmwareUpgradeBLEPresenter;

    /**
     * Null when the launching intent carries no "devId" extra.
     */
    String mDevId;
    @Override
    public boolean isControl() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.check_firmware_update);
        // Runs after super.onCreate so the toolbar can exist; a view with keep-screen-on set holds
        // the display awake while it is visible, and the step is skipped if the toolbar or title
        // view is missing.
        keepScreenON();
    }

    private void keepScreenON() {
        if (mToolBar != null){
            TextView tvTitle = mToolBar.findViewById(R.id.toolbar_title);
            if (tvTitle != null){
                tvTitle.setKeepScreenOn(true);
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        mDevId = getIntent().getStringExtra("devId");
    }


    @Override
    protected void initPresenter() {
        firmwareUpgradeBLEPresenter = new NewFirmwareUpgradeBLEPresenter(this, mDevId, this);
        // The check starts as soon as the presenter exists, without waiting for user input.
        firmwareUpgradeBLEPresenter.check();
    }

    @Override
    public void startOTA() {
        firmwareUpgradeBLEPresenter.downloadUpgradePackage();
    }

    @Override
    public void onOperationButtonClick() {
        // When BLE is not ready the user only gets a connection tip and no confirmation dialog
        // appears.
        if (!firmwareUpgradeBLEPresenter.checkIfBleReady()) {
            firmwareUpgradeBLEPresenter.showBleConnectionTip();
            return;
        }

            FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.ota_update_warning),
                    getString(R.string.ota_ble_update_warning_text),
                    getString(R.string.ota_update_begin),
                    getString(R.string.cancel),
                    false, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object o) {
                            // A manual-start log event is recorded before the download starts, so
                            // the log shows the user's choice even if the download fails.
                            Map<String, Object> properties = new HashMap<>();
                            properties.put("position", "mannul");
                            OTALogRecorder.getInstance().handleLog("thing_q0hmmdlvzzhf4k42c07071h09v5fexv4", properties);
                            startOTA();
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object o) {
                            return true;
                        }
                    });
    }


    @Override
    public boolean isForceUpdate() {
        return firmwareUpgradeBLEPresenter.isForceUpdate();
    }

    @Override
    public void onBackPressed() {
        // Order matters: an update in progress blocks leaving first, then a forced update offers a
        // return home, and only otherwise does normal back navigation run.
        if (isUpdating()) {
            showBackDialog();
        } else if (isForceUpdate()) {
            showBackHomeListDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showDialog(String msg1, String msg2) {
    }

    @Override
    public void showBackDialog() {
        // Both buttons simply close the dialog, so a back press during an update never leaves the
        // screen.
        FamilyDialogUtils.showConfirmAndCancelDialog(this, "", getString(R.string.thing_ota_ble_back_tip), getString(R.string.cancel_tip), "", true, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onCancel(Object data) {
                return true;
            }

            @Override
            public boolean onConfirm(Object data) {
                return true;
            }
        });
    }

    public void showBackHomeListDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.ota_back_to_home_title), getString(R.string.ota_back_to_home_content), getString(R.string.thing_confirm), getString(R.string.cancel), true, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object o) {
                // Opens home through the router, then finishes this screen so it is removed from
                // the back stack.
                UrlRouter.execute(BLEOTAActivity.this, "thingSmart://home");
                finish();
                return true;
            }

            @Override
            public boolean onCancel(Object o) {
                return true;
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // OTA过程中,退到后台显示通知
        if (mOTAStatus == 2) {
            showNotification();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter, which in turn can release the device's OTA use case.
        firmwareUpgradeBLEPresenter.onDestroy();
    }
}
