/*
 * Base of the more-settings page. It wires the six rows to the subclass's onClick, and posts lamp
 * changes as event 2011 carrying a JSON dp map. Subclasses set isRestart when they send a restart
 * and post resetRunnable as the timeout. Event 2003, the device's dp report, carries the restart
 * reply and ends the wait early. onDestroy drops a pending timeout.
 */
package com.caldator.rg.sweeper.d5.activity;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.caldator.rg.sweeper.R;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.view.Titlebar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

import skin.support.other.SkinSwitchButton;

/**
 * The sweeper's more-settings menu: rows d5_more_setting_rel1..6 (handled by the model's onClick)
 * and the lamp switch (dp "51"). Commands go to the main screen as event 2011, which publishes
 * them; a restart (dp "52") waits for the device's reply, at most 5 s.
 */
public abstract class D5MoreSettingActivity extends BaseActivity implements View.OnClickListener {
    private static final int[] ROWS = {R.id.d5_more_setting_rel1, R.id.d5_more_setting_rel2, R.id.d5_more_setting_rel3,
            R.id.d5_more_setting_rel4, R.id.d5_more_setting_rel5, R.id.d5_more_setting_rel6};
    /**
     * Set by a subclass while a restart reply is awaited; it is cleared only by resetRunnable.
     */
    protected boolean isRestart;
    /**
     * Shared by the timeout and by the reply path, so either one ends the wait; the other is
     * cancelled with removeCallbacks.
     */
    protected final Runnable resetRunnable = () -> {
        isRestart = false;
        hideTransLoadingView();
    };

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        Titlebar titlebar = findViewById(R.id.title_bar);
        titlebar.setLeftTitleClickListener(v -> finish());
        for (int id : ROWS) {
            findViewById(id).setOnClickListener(this);
        }
        SkinSwitchButton lamp = findViewById(R.id.switch_lamp);
        // The state is set before the listener is attached, so the initial value from the "lamp"
        // extra posts no command.
        lamp.setChecked(getIntent().getBooleanExtra("lamp", false));
        lamp.setOnCheckedChangeListener((view, isChecked) -> {
            Map<String, Object> param = new HashMap<>(1);
            // Switching on posts {"51":true} as the data of event 2011.
            param.put("51", isChecked);
            EventBus.getDefault().post(new BaseEvent<>(2011, JSON.toJSONString(param)));
        });
    }

    @Override
    public void initData() {
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T> void eventBusParam(BaseEvent<T> param) {
        // Event 2003 is expected to carry a map of reported dps; any report containing "52" while
        // waiting ends the restart wait early.
        if (param.getCode() == 2003 && isRestart && ((Map<String, Object>) param.getData()).containsKey("52")) {
            mHandler.removeCallbacks(resetRunnable);
            resetRunnable.run();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending timeout so it cannot hide the loading view after the screen is gone.
        mHandler.removeCallbacks(resetRunnable);
        super.onDestroy();
    }
}
