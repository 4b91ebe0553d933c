/*
 * Consumables screen built on D5ConsumablesAndMaintenanceActivity with a T8ConsumablesAdapter.
 * After the parent's initData, item taps open T8ConsumablesDetalsActivity for the tapped entity,
 * and the presenter is asked for the sale link.
 */
package com.caldator.rg.sweeper.t8.activity;

import android.app.Activity;
import android.content.Intent;

import com.caldator.rg.sweeper.d5.activity.D5ConsumablesAndMaintenanceActivity;
import com.caldator.rg.sweeper.d5.adapter.D5ConsumablesAdapter;
import com.caldator.rg.sweeper.t8.adapter.T8ConsumablesAdapter;
import com.ps.app.main.lib.utils.ActivityReplaceManager;

public class T8ConsumablesAndMaintenanceActivity extends D5ConsumablesAndMaintenanceActivity {

    public static void skip(Activity context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T8ConsumablesAndMaintenanceActivity.class));
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        // Relies on adapter being set by the time super.initData() returns; it replaces whatever
        // callback was set before.
        adapter.setCallBack(entity -> {
            T8ConsumablesDetalsActivity.skip(T8ConsumablesAndMaintenanceActivity.this, entity);
        });
        mPresenter.getSaleLink();
    }


    @Override
    protected D5ConsumablesAdapter getAdapter() {
        return new T8ConsumablesAdapter(this, consumabEntityList);
    }

}
