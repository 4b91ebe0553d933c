/*
 * Mesh variant of the OTA update screen. It reads a mesh id from the launching intent and hands
 * the parent a MeshOTAPresenter built from the device id and that mesh id. While mOTAStatus equals
 * 2, a back press opens a notice dialog instead of leaving, and stopping the screen posts a
 * notification. The display is kept awake through the toolbar title view.
 */
package com.calverex.smart.panel.newota.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.calverex.ota.R;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.panel.newota.presenter.MeshOTAPresenter;
import com.calverex.smart.panel.newota.presenter.OTANormalPresenter;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.stencil.utils.ActivityUtils;

public class MeshOtaUpdateActivity extends OTAUpdateActivity {
    private String meshId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.check_firmware_update);

        //检测升级过程中不能息屏
        keepScreenON();
    }

    @Override
    protected void initData() {
        super.initData();
        // Runs after super.initData, so devId is already set. getOtaNormalPresenter reads meshId,
        // so this must be set before the presenter is built; it is null when the "meshId" extra is
        // absent.
        meshId = getIntent().getStringExtra("meshId");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Status 2 is the value isUpdating tests, so only a running update posts a notification
        // when the screen stops.
        if (mOTAStatus == 2) {
            showNotification();
        }
    }

    @Override
    public OTANormalPresenter getOtaNormalPresenter() {
        // Replaces the parent's factory, so the parent's initPresenter checks OTA info and the
        // auto-upgrade switch on a mesh-aware presenter; the activity is passed twice.
        return new MeshOTAPresenter(this, devId, meshId,this);
    }

    public static void gotoOTAActivity(Activity activity, String deviceId, String MeshId, boolean isNightTheme) {
        IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        // Does not open the screen, and only logs, when the device plugin service is missing or
        // the cached device list has no entry for deviceId.
        if (null == devicePlugin || null == devicePlugin.getDevListCacheManager().getDev(deviceId)) {
            L.e("BaseOtaUpdateActivity", "deviceBean =null");
            return;
        }
        Intent intent = new Intent(activity, MeshOtaUpdateActivity.class);
        intent.putExtra("devId", deviceId);
        intent.putExtra("meshId", MeshId);
        intent.putExtra("isNight", isNightTheme);
        // Started for result with OTA_UPGRADE_FINISHED, so the caller can react in its
        // onActivityResult when this screen closes.
        ActivityUtils.startActivityForResult(activity, intent, OTA_UPGRADE_FINISHED, 0, false);
    }

    @Override
    protected boolean isUpdating() {
        return mOTAStatus == 2;
    }

    /**
     * keepScreenOn on a view keeps the display awake while that view is shown; nothing happens if
     * the toolbar or its title view is absent.
     */
    protected void keepScreenON() {
        if (mToolBar != null) {
            TextView title = mToolBar.findViewById(R.id.toolbar_title);
            if (title != null){
                title.setKeepScreenOn(true);
            }

        }
    }

    @Override
    public void onBackPressed() {
        if (isUpdating()) {
            showBackDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showBackDialog() {
        // Shows the back tip with a confirm label but no title or cancel text. Neither callback
        // does anything besides returning true, and super.onBackPressed is not called, so the
        // screen stays open.
        FamilyDialogUtils.showConfirmAndCancelDialog(this, "",
                getString(R.string.thing_ota_ble_back_tip),
                getString(R.string.thing_confirm), "", true, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onCancel(Object dialog) {
                        return true;
                    }

                    @Override
                    public boolean onConfirm(Object dialog) {
                        return true;
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        otaNormalPresenter.onDestroy();
    }

}
