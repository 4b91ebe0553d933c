/*
 * Shows one switch for the dust fan: its state is read from the SDK's cached DeviceBean for
 * CheckDevice.DEVICE_ID, a user flip is posted as event 2010 with a one-key JSON dp map such as
 * {"53":true}, and event 2003 re-reads the cache.
 */
package com.caldator.rg.sweeper.d7.activity;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.caldator.rg.sweeper.CheckDevice;
import com.caldator.rg.sweeper.R;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.view.Titlebar;
import com.suke.widget.SwitchButton;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * D7 集尘管理（更多设置打开）：集尘风机开关（dp 53，主页跟踪而别处不显示）。开关经事件 2010 交给主页下发，
 * 主页的上报通知（2003）后按设备缓存刷新
 */
public class D7DustManagerActivity extends BaseActivity {

    private SwitchButton fanSwitch;

    public static void skip(Activity activity) {
        activity.startActivity(new Intent(activity, D7DustManagerActivity.class));
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_d7_dust_manager;
    }

    @Override
    public void initView() {
        Titlebar titlebar = findViewById(R.id.title_bar);
        titlebar.setTitle(getString(R.string.rg_sweeper_d7_dust_manager));
        titlebar.setLeftTitleClickListener(v -> finish());
        fanSwitch = findViewById(R.id.d7_dust_fan_switch);
    }

    @Override
    public void initData() {
        // The switch is set from the cache before its listener is attached, so the initial state
        // never posts a command.
        freshFanSwitch();
        // 只有用户的切换下发指令（setChecked 刷新状态时不回调）
        fanSwitch.setOnCheckedChangeListener((view, isChecked) ->
                EventBus.getDefault().post(new BaseEvent<>(2010, JSON.toJSONString(Collections.singletonMap("53", isChecked)))));
    }

    private void freshFanSwitch() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(CheckDevice.DEVICE_ID);
        if (deviceBean != null) {
            // Boolean.TRUE.equals treats a missing or non-Boolean dp 53 as off; with no cached
            // DeviceBean the switch keeps its current state.
            fanSwitch.setChecked(Boolean.TRUE.equals(deviceBean.getDps().get("53")));
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T> void eventBusParam(BaseEvent<T> event) {
        if (event.getCode() == 2003) {
            // Other codes, including the 2010 this screen posts, are ignored here.
            freshFanSwitch();
        }
    }
}
