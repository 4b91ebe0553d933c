/*
 * Reads the level, scale and status from the system battery broadcast, turns them into a
 * percentage and a charging flag, and posts them as one event.
 */
package com.calverex.smart.rnplugin.trctpublicmanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.stencil.event.type.BatteryEventModel;

/**
 * Turns the system's battery broadcast into a battery event (percent, charging) on the SDK event bus.
 */
public class BatteryReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing level gives -1, which the percent line below turns into 0.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        // A full battery also counts as charging.
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        // Integer maths truncates. For example, level 45 on scale 50 gives 90, and level 2 on
        // scale 3 gives 66.
        int percent = level < 0 || scale <= 0 ? 0 : level * 100 / scale;
        ThingSmartSdk.getEventBus().post(new BatteryEventModel(percent, charging));
    }
}
