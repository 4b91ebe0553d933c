/*
 * Remote control screen for driving the robot with a direction pad. Pad actions and the recharge
 * button are not sent to the device here; they are posted as BaseEvent codes on the default
 * EventBus: 2001 with a direction string, 2002 for a centre click and 2004 for recharge. Starting
 * values come from the intent extras that skip sets, and later changes arrive as events 2005 and
 * 2003 on the main thread. The recharge button's enabled state, icon and label follow
 * equipmentState and electricity, and are worked out both in initData and on each 2003 event.
 */
package com.caldator.rg.sweeper.t8.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.sweeper830.model.D5ClearRecordModel;
import com.caldator.rg.sweeper.d5.presenter.D5ClearRecordPresenter;
import com.caldator.rg.sweeper.d5.view.D5ClearRecordView;
import com.caldator.rg.sweeper.t8.ui.T8ControlModeLayout;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class T8ControlModeActivity extends BaseMvpActivity<D5ClearRecordModel, D5ClearRecordView, D5ClearRecordPresenter> {

    private T8ControlModeLayout controlMode;
    private ImageView iv_charge_go;
    private TextView tv_charge_go;

    /**
     * Latest known device state: filled from the intent in initData, then updated by events 2005
     * and 2003.
     */
    private boolean isAutoClean;
    private String cleanMode,equipmentState;

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    public static void skip(Context context, String cleanMode, boolean isAutoClean, String equipmentState) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T8ControlModeActivity.class));
        intent.putExtra("cleanMode", cleanMode);
        intent.putExtra("isAutoClean", isAutoClean);
        intent.putExtra("equipmentState", equipmentState);
        context.startActivity(intent);
    }
    /**
     * Same as the other overload but also passes the battery level. Without it, initData reads
     * electricity as 0.
     */
    public static void skip(Context context, String cleanMode, boolean isAutoClean, String equipmentState,int electricity) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T8ControlModeActivity.class));
        intent.putExtra("cleanMode", cleanMode);
        intent.putExtra("isAutoClean", isAutoClean);
        intent.putExtra("equipmentState", equipmentState);
        intent.putExtra("electricity", electricity);
        context.startActivity(intent);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_t8_control_mode;
    }

    @Override
    public D5ClearRecordPresenter initPresenter() {
        return new D5ClearRecordPresenter(this);
    }

    /**
     * Battery level. Exactly 100 selects a different recharge label while the state is 5.
     */
    private int electricity;
    @Override
    public void initView() {
        setAddStatusBarHeight(true);
        Titlebar title_bar = findViewById(R.id.title_bar);
        ((ViewGroup.MarginLayoutParams) title_bar.getLayoutParams()).topMargin = getStatusBarHeight();
        title_bar.setLeftTitleClickListener(view -> {
            finish();
        });
        controlMode = findViewById(R.id.d7_control_mode);
        iv_charge_go = findViewById(R.id.iv_charge_go);
        tv_charge_go = findViewById(R.id.tv_charge_go);

        iv_charge_go.setOnClickListener(v -> {
            // Recharge is only posted as event 2004; a subscriber elsewhere must act on it.
            EventBus.getDefault().post(new BaseEvent<>(2004));
        });
    }

    @Override
    public void initData() {
        cleanMode = getIntent().getStringExtra("cleanMode");
        equipmentState = getIntent().getStringExtra("equipmentState");
        isAutoClean = getIntent().getBooleanExtra("isAutoClean", false);
        // Defaults to 0 when the short skip overload was used, so state 5 then shows the not-full
        // label.
        electricity = getIntent().getIntExtra("electricity",0);
        controlMode.setCleanMode(cleanMode);
        controlMode.setEquipmentState(equipmentState);
        controlMode.setAutoClean(isAutoClean);
        controlMode.setControlListener(new T8ControlModeLayout.OnControlModeListener() {
            @Override
            public void onTop() {
                // Every direction uses code 2001 and differs only in its payload string: forward,
                // turnleft, turnright, backward or stop.
                EventBus.getDefault().post(new BaseEvent<>(2001, "forward"));
                LogUtils.d("onTop ------------------------------------");
            }

            @Override
            public void onLeft() {
                EventBus.getDefault().post(new BaseEvent<>(2001, "turnleft"));
                LogUtils.d("onLeft ------------------------------------");
            }

            @Override
            public void onRight() {
                EventBus.getDefault().post(new BaseEvent<>(2001, "turnright"));
                LogUtils.d("onRight ------------------------------------");
            }

            @Override
            public void onBottom() {
                EventBus.getDefault().post(new BaseEvent<>(2001, "backward"));
                LogUtils.d("onBottom ------------------------------------");
            }

            @Override
            public void onStop() {
                EventBus.getDefault().post(new BaseEvent<>(2001, "stop"));
                LogUtils.d("onStop ------------------------------------");
            }

            @Override
            public void onCentreClick() {
                EventBus.getDefault().post(new BaseEvent<>(2002));
                LogUtils.d("onCentreClick ------------------------------------");
            }
        });
        // State 5 disables the recharge button, dims it to 0.3 and picks its label by whether
        // electricity is exactly 100. Any other state enables it at full opacity; state 4 uses its
        // own label and the 00005 icon, and the rest use label 01_52 with icon 00006.
        if ("5".equals(equipmentState)) {
            iv_charge_go.setAlpha(0.3f);
            iv_charge_go.setEnabled(false);
            tv_charge_go.setText(getString(electricity == 100?R.string.lib_rg_sweeper_t0_a_00_61:R.string.lib_rg_sweeper_t0_a_02_05));
            iv_charge_go.setImageResource(R.drawable.lib_rg_sweeper_00006);
        } else {
            iv_charge_go.setEnabled(true);
            iv_charge_go.setAlpha(1f);

            if ("4".equals(equipmentState)){
                tv_charge_go.setText(getString(R.string.lib_rg_sweeper_t0_a_01_53));
                iv_charge_go.setImageResource(R.drawable.lib_rg_sweeper_00005);
            }else{
                tv_charge_go.setText(getString(R.string.lib_rg_sweeper_t0_a_01_52));
                iv_charge_go.setImageResource(R.drawable.lib_rg_sweeper_00006);
            }

        }
    }
    /**
     * Delivered on the main thread because the handler updates views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unchecked")
    @Override
    public <T> void eventBusParam(BaseEvent<T> baseEvent) {
        // Event 2005 carries the auto-clean flag as a Boolean, and the cast fails for any other
        // payload type.
        if (baseEvent.getCode() == 2005) {
            controlMode.setAutoClean((boolean) baseEvent.getData());
        } else if (baseEvent.getCode() == 2003) {//设备状态改变
            // Event 2003 carries a partial dps map. A key missing from the map leaves that part of
            // the screen unchanged.
            Map<String,Object> dps = (Map<String, Object>) baseEvent.getData();
            // Each of the dps "38", "39" and "25" present in an event is applied, in that order.
            if(dps.containsKey("38")){
                // dp 38 is the equipment state; the same button rules as in initData are applied
                // again.
                equipmentState = (String) dps.get("38");
                controlMode.setEquipmentState(equipmentState);
                LogUtils.d( "equipmentState = "+ equipmentState);
                if ("5".equals(equipmentState)) {
                    iv_charge_go.setAlpha(0.3f);
                    iv_charge_go.setEnabled(false);
                    tv_charge_go.setText(getString(electricity == 100?R.string.lib_rg_sweeper_t0_a_00_61:R.string.lib_rg_sweeper_t0_a_02_05));
                    iv_charge_go.setImageResource(R.drawable.lib_rg_sweeper_00006);
                } else {
                    iv_charge_go.setEnabled(true);
                    iv_charge_go.setAlpha(1f);
                    if ("4".equals(equipmentState)){
                        tv_charge_go.setText(getString(R.string.lib_rg_sweeper_t0_a_01_53));
                        iv_charge_go.setImageResource(R.drawable.lib_rg_sweeper_00005);
                    }else{
                        tv_charge_go.setText(getString(R.string.lib_rg_sweeper_t0_a_01_52));
                        iv_charge_go.setImageResource(R.drawable.lib_rg_sweeper_00006);
                    }
                }
            }
            if(dps.containsKey("39")){
                // dp 39 must be an Integer. On its own it only changes the label, and only while
                // the state is 5. Because 38 is handled first, an event with 38="5" and 39=100
                // ends with the full-battery label.
                electricity = (int) dps.get("39");
                if(TextUtils.equals(equipmentState,"5")){
                    tv_charge_go.setText(getString(electricity == 100?R.string.lib_rg_sweeper_t0_a_00_61:R.string.lib_rg_sweeper_t0_a_02_05));
                }
            }
            if(dps.containsKey("25")){
                // dp 25 is the clean mode and is passed on to the control layout.
                cleanMode = (String) dps.get("25");
                controlMode.setCleanMode(cleanMode);
            }
        }
    }
}
