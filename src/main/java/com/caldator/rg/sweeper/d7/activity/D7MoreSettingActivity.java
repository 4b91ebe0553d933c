/*
 * Menu screen that lists five sweeper functions, each on its own row. A tap on a row opens the
 * matching sub-screen: appointments, cleaning records, dust, exception messages, or consumables
 * and maintenance. Taps that come too close together are dropped.
 */
package com.caldator.rg.sweeper.d7.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.caldator.rg.sweeper.R;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;

public class D7MoreSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The five rows are bound in initView and all use this activity as their click listener.
     */
    private RelativeLayout rg_sweeper_rl0, rg_sweeper_rl1, rg_sweeper_rl2, rg_sweeper_rl3, rg_sweeper_rl4;

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_d7_more_setting;
    }

    @Override
    public void initView() {
        Titlebar titleBar = (Titlebar) findViewById(R.id.title_bar);
        titleBar.setLeftTitleClickListener(view -> finish());

        rg_sweeper_rl0 = (RelativeLayout) findViewById(R.id.rg_sweeper_rl0);
        rg_sweeper_rl1 = (RelativeLayout) findViewById(R.id.rg_sweeper_rl1);
        rg_sweeper_rl2 = (RelativeLayout) findViewById(R.id.rg_sweeper_rl2);
        rg_sweeper_rl3 = (RelativeLayout) findViewById(R.id.rg_sweeper_rl3);
        rg_sweeper_rl4 = (RelativeLayout) findViewById(R.id.rg_sweeper_rl4);
        rg_sweeper_rl0.setOnClickListener(this);
        rg_sweeper_rl1.setOnClickListener(this);
        rg_sweeper_rl2.setOnClickListener(this);
        rg_sweeper_rl3.setOnClickListener(this);
        rg_sweeper_rl4.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The fast-click check runs before the id is read, so a repeated tap on any row opens
        // nothing.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.rg_sweeper_rl0) {
            D7AppointmentCleaningActivity.skip(this);
        } else if (id == R.id.rg_sweeper_rl1) {
            D7ClearRecordActivity.skip(this);
        } else if (id == R.id.rg_sweeper_rl2) {
            D7DustManagerActivity.skip(this);
        } else if (id == R.id.rg_sweeper_rl3) {
            D7ExceptionMessageActivity.skip(this);
        } else if (id == R.id.rg_sweeper_rl4) {
            D7ConsumablesAndMaintenanceActivity.skip(this);
        }
    }

    /**
     * Starts this screen from the given activity and passes no extras, since the screen needs no
     * input.
     */
    public static void skip(Activity activity) {
        Intent intent = new Intent(activity, D7MoreSettingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initData() {

    }
}
