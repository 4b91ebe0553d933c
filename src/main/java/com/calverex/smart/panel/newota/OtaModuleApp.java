/*
 * Routes two URI keys from the module router to OTA screens, a firmware-upgrade details page and a
 * device upgrade list, and passes the caller's bundle through. Private helpers look up a cached
 * device by id and start an intent from either an Activity or a plain Context.
 */
package com.calverex.smart.panel.newota;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.ota.ui.kit.view.details.FirmwareUpgradeDetailsActivity;
import com.calverex.smart.ota.ui.kit.view.list.DeviceOtaListActivity;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.stencil.utils.ActivityUtils;

public class OtaModuleApp extends ModuleApp {
    @Override
    public void route(Context context, String uri, Bundle defaultBundle, int requestCode) {

        // A null or empty uri returns without routing, and any other unmatched key also falls
        // through, so nothing opens.
        if (TextUtils.isEmpty(uri)) return;

        if (TextUtils.equals("update_firmware", uri)) {
            FirmwareUpgradeDetailsActivity.gotoFirmwareUpgradeActivity(context, defaultBundle);
        } else if (TextUtils.equals("device_upgrades_list", uri)) {
            DeviceOtaListActivity.gotoDeviceUpgradeListActivity(context, defaultBundle);
        }
    }

    /**
     * Returns null when the device plugin service is not registered; otherwise it reads the device
     * list cache, which may also return null.
     */
    private DeviceBean getDeviceBean(String devId) {
        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) {
            return null;
        }
        return iThingDevicePlugin.getDevListCacheManager().getDev(devId);
    }


    private void startActivity(Context context, Intent intent) {
        if(context instanceof Activity) {
            ActivityUtils.startActivity((Activity) context, intent, 0, false);
        } else {
            ContextCompat.startActivity(context, intent, null);
        }
    }

    /**
     * requestCode only takes effect from an Activity. A plain Context cannot receive a result, so
     * the intent is started normally instead.
     */
    private void startActivityForResult(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            ContextCompat.startActivity(context, intent, null);
        }
    }
}
