/*
 * Extends the shared more-settings screen for one model. It takes clean mode, device state and
 * battery from the launching intent and keeps them current from code-2003 events posted by
 * T8MainActivity. It hands the latest values to the control-mode screen when that entry is tapped.
 * The light rows are shown or hidden by capability, and the consumables hint is rechecked on every
 * resume from the device's cached dps. Taps either open other screens or post code-2011 events
 * that carry a one-entry JSON map.
 */
package com.caldator.rg.sweeper.t8.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.caldator.rg.sweeper.CheckDevice;
import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.base.util.ConsumablesUtil;
import com.caldator.rg.sweeper.d5.activity.D5ExceptionMessageActivity;
import com.caldator.rg.sweeper.d5.activity.D5MoreSettingActivity;
import com.caldator.rg.sweeper.t8.utils.T8Util;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.SimplePopWindow;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class T8MoreSettingActivity extends D5MoreSettingActivity {


    /**
     * These three fields start from the intent extras and are then overwritten by 2003 events
     * while the screen is alive.
     */
    private String cleanMode;
    private String equipmentState;
    private int electricity;
    private View need_change;

    @Override
    public int onBindLayout() {
        return R.layout.activity_t8_more_setting;
    }

    @Override
    public void initView() {
        super.initView();

        View moreRemore = findViewById(R.id.more_remote);
        if (moreRemore != null) {
            moreRemore.setOnClickListener(v -> {
                if (!ClickUtils.isFastClick()) {
                    // The listener reads the fields when tapped, so it passes the latest values
                    // even though the intent is read below.
                    T8ControlModeActivity.skip(T8MoreSettingActivity.this, cleanMode,false,equipmentState,electricity);

                }
            });
        }

        need_change = findViewById(R.id.need_change);

        Intent intent = getIntent();
        if (intent != null) {
            cleanMode = intent.getStringExtra("cleanMode");
            equipmentState = intent.getStringExtra("equipmentState");
            // The battery value defaults to 0 when the extra is missing.
            electricity = intent.getIntExtra("electricity", 0);
        }

        View rl_switch_lamp = findViewById(R.id.rl_switch_lamp);
        View d5_more_setting_rel6 = findViewById(R.id.d5_more_setting_rel6);
        // Both light rows are toggled together and are not null-checked, so the layout must
        // contain both.
        if (T8Util.isSupportLight()) {
            rl_switch_lamp.setVisibility(View.VISIBLE);
            d5_more_setting_rel6.setVisibility(View.VISIBLE);
        } else {
            rl_switch_lamp.setVisibility(View.GONE);
            d5_more_setting_rel6.setVisibility(View.GONE);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T> void eventBusParam(BaseEvent<T> param) {
        // The parent handles every event first; only code-2003 maps are read here, and keys absent
        // from the map keep their earlier values.
        super.eventBusParam(param);
        if (param.getCode() == 2003) {
            Map<String, Object> map = (Map<String, Object>) param.getData();
            if (map.containsKey("38")) {
                equipmentState = (String) map.get("38");
            }
            if (map.containsKey("25")) {
                cleanMode = (String) map.get("25");
            }
            if (map.containsKey("39")) {
                electricity = (int) map.get("39");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (need_change != null) {
            // When no device bean is found for CheckDevice.DEVICE_ID, the hint keeps its current
            // visibility.
            DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(CheckDevice.DEVICE_ID);
            if (deviceBean == null) {
                return;
            }
            //850 更换提示
            boolean isShow = false;
            if (ConsumablesUtil.check850(deviceBean.getDps())) {
                isShow = true;
            }
            // Unlike the main screen, this both shows and hides the hint.
            need_change.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // Fast repeat taps are ignored for every target handled below.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.d5_more_setting_rel1) {
            //预约清扫
            T8AppointmentCleaningActivity.skip(this);
        } else if (id == R.id.d5_more_setting_rel2) {
            //清扫记录
            T8ClearRecordActivity.skip(this);
        } else if (id == R.id.d5_more_setting_rel3) {
            // Posts the one-entry map {"50": true} as a JSON string with code 2011.
            Map<String, Object> param = new HashMap<>(1);
            param.put("50", true);
            EventBus.getDefault().post(new BaseEvent<>(2011, JSON.toJSONString(param)));
        } else if (id == R.id.d5_more_setting_rel4) {
            D5ExceptionMessageActivity.skip(this);
        } else if (id == R.id.d5_more_setting_rel5) {
            T8ConsumablesAndMaintenanceActivity.skip(this);
        } else if (id == R.id.d5_more_setting_rel6) {
            SimplePopWindow simplePopWindow = new SimplePopWindow(T8MoreSettingActivity.this
                    , getString(R.string.lib_rg_sweeper_t0_a_01_19)
                    , getString(R.string.lib_rg_sweeper_t0_a_00_85));
            simplePopWindow.show(v);
            simplePopWindow.setCancelStr(getString(R.string.lib_rg_sweeper_t0_a_01_12));
            simplePopWindow.setSureTextColor(R.color.color_252525);
            simplePopWindow.setPopClickListener(new SimplePopWindow.OnPopClickListener() {
                @Override
                public void onSure() {
                    // Before posting {"52": true} with code 2011, it marks a restart and schedules
                    // resetRunnable to run after 5000 ms.
                    showTransLoadingView();
                    isRestart = true;
                    mHandler.postDelayed(resetRunnable, 5000);
                    Map<String, Object> param = new HashMap<>(1);
                    param.put("52", true);

                    showTransLoadingView();
                    EventBus.getDefault().post(new BaseEvent<>(2011, JSON.toJSONString(param)));
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }


    /**
     * Packs five values as extras; this class reads back cleanMode, equipmentState and electricity
     * in initView.
     */
    public static void skip(Activity activity , int vol, boolean lamp, String cleanMode, String equipmentState, int electricity) {
        Intent intent = new Intent(activity, T8MoreSettingActivity.class);
        intent.putExtra("vol", vol);
        intent.putExtra("lamp", lamp);
        intent.putExtra("cleanMode", cleanMode);
        intent.putExtra("equipmentState", equipmentState);
        intent.putExtra("electricity", electricity);
        activity.startActivity(intent);
    }

}
