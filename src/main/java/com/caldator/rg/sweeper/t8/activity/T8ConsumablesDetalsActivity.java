/*
 * Consumable detail screen that reuses D5ConsumablesDetalsActivity with a T8 layout. skip passes
 * the entity under the extra key "D7ConsumabEntity".
 */
package com.caldator.rg.sweeper.t8.activity;

import android.app.Activity;
import android.content.Intent;

import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.d5.activity.D5ConsumablesDetalsActivity;
import com.caldator.rg.sweeper.sweeper830.bean.D5ConsumabEntity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;

public class T8ConsumablesDetalsActivity extends D5ConsumablesDetalsActivity{

    public static void skip(Activity context, D5ConsumabEntity entity) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T8ConsumablesDetalsActivity.class));
        intent.putExtra("D7ConsumabEntity", entity);
        context.startActivity(intent);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_t8_consumabdetail;
    }

}
