/*
 * Routes the "single_ble_ota_upgrade" URL pattern to BLEOTAActivity, passing the "devId" string
 * from the bundle, and ignores every other pattern.
 */
package com.calverex.smart.bleota;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.bleota.activity.BLEOTAActivity;

public class BleOtaModuleApp extends ModuleApp {
    @Override
    public void route(Context context, String urlPattern, Bundle bundle, int flags) {
        // An empty pattern or a null context ends routing with no action.
        if (TextUtils.isEmpty(urlPattern) || context == null) {
            return;
        }

        if (TextUtils.equals("single_ble_ota_upgrade", urlPattern)) {
            // The bundle is read without a null check, so this pattern needs a non-null bundle.
            String devId = bundle.getString("devId");
            Intent intent = new Intent(context, BLEOTAActivity.class);
            intent.putExtra("devId", devId);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context.
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
