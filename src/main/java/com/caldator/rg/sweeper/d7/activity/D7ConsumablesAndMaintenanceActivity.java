/*
 * Runs the T8 consumables and maintenance screen unchanged under its own class; skip starts it
 * from the given activity.
 */
package com.caldator.rg.sweeper.d7.activity;

import android.app.Activity;
import android.content.Intent;

import com.caldator.rg.sweeper.t8.activity.T8ConsumablesAndMaintenanceActivity;

/**
 * D7 耗材与保养（与 T8 相同的耗材数据点）
 */
public class D7ConsumablesAndMaintenanceActivity extends T8ConsumablesAndMaintenanceActivity {

    public static void skip(Activity activity) {
        activity.startActivity(new Intent(activity, D7ConsumablesAndMaintenanceActivity.class));
    }
}
