/*
 * Settings screen of the F20 that reads the open device's name and id from CheckDevice's static
 * fields and the voice language from its launch intent, then routes each row to its own screen.
 * CheckDevice.open fills those fields and CheckDevice.exit clears them, so the screen reflects the
 * device most recently opened.
 */
package com.ps.lib.hand.cleaner.f20.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ps.app.main.lib.activity.OtaActivity;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.lib.hand.cleaner.CheckDevice;
import com.ps.lib.hand.cleaner.R;
import com.ps.lib.hand.cleaner.f20.model.F20SettingModel;
import com.ps.lib.hand.cleaner.f20.presenter.F20SettingPresenter;
import com.ps.lib.hand.cleaner.f20.view.F20SettingView;

/**
 * The F20's settings: its name, the voice (with the device's current voice language), the
 * consumables, the FAQ and the firmware update (F20OtaActivity in place of OtaActivity).
 */
public class F20SettingActivity extends BaseMvpActivity<F20SettingModel, F20SettingView, F20SettingPresenter>
        implements F20SettingView {

    public static void skip(Context context, String language) {
        // ActivityReplaceManager.get picks the class to start, so a replacement registered for
        // this screen opens instead.
        Intent intent = new Intent(context, ActivityReplaceManager.get(F20SettingActivity.class));
        intent.putExtra("language", language);
        context.startActivity(intent);
    }

    @Override
    public F20SettingPresenter initPresenter() {
        return new F20SettingPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_f20_setting;
    }

    @Override
    public int onBindToolbarLayout() {
        // Returns 0; the screen's title bar is the Titlebar looked up in initView.
        return 0;
    }

    @Override
    public void initView() {
        Titlebar title_bar = findViewById(R.id.title_bar);
        title_bar.setLeftTitleClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_device_name)).setText(CheckDevice.DEVICE_NAME);
        ((TextView) findViewById(R.id.tv_voice_language)).setText(getIntent().getStringExtra("language"));
        findViewById(R.id.ll_voice).setOnClickListener(v -> F20VoiceSettingEzActivity.skip(this));
        findViewById(R.id.ll_consumables).setOnClickListener(v -> F20ConsumablesAndMaintenanceActivity.skip(this));
        findViewById(R.id.ll_fqa).setOnClickListener(v -> FqaListActivity.skip(this));
        // The device id passed is the one held in CheckDevice at the moment of the click.
        findViewById(R.id.ll_ota).setOnClickListener(v -> OtaActivity.skip(this, CheckDevice.DEVICE_ID));
    }

    @Override
    public void initData() {
        // The presenter gets the id of the open device, which is null if no device has been opened
        // or after CheckDevice.exit.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
    }
}
