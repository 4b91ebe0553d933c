/*
 * Runs the 830 remote control screen, but forwards only events that carry data to the base
 * handler, and is started with the current mode and state as extras.
 */
package com.caldator.rg.sweeper.d7.activity;

import android.content.Context;
import android.content.Intent;

import com.caldator.rg.sweeper.sweeper830.activity.Sweeper830ControlModeActivity;
import com.ps.app.main.lib.event.BaseEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * D7 遥控（与 830 相同）。D7 主页的上报通知（2003）不带数据点，遥控盘只跟随带数据点的通知
 */
public class D7ControlModeActivity extends Sweeper830ControlModeActivity {

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public <T> void eventBusParam(BaseEvent<T> event) {
        // Events whose getData is null are dropped here, so the base handler never sees them.
        if (event.getData() != null) {
            super.eventBusParam(event);
        }
    }

    public static void skip(Context context, String cleanMode, String equipmentState) {
        Intent intent = new Intent(context, D7ControlModeActivity.class);
        intent.putExtra("cleanMode", cleanMode);
        intent.putExtra("equipmentState", equipmentState);
        context.startActivity(intent);
    }
}
