/*
 * Manual driving screen for the sweeper: Sweeper830ControlModeLayout reports direction, stop and
 * centre presses, and each is posted on the default EventBus for another component to act on.
 * Direction and stop presses go out as code 2001 with a command string such as "forward" or
 * "stop", and the centre press as code 2002 with no data. The screen starts with a clean mode and
 * equipment state from its Intent. After that, code 2003 events handled on the main thread keep
 * those two values and the layout current.
 */
package com.caldator.rg.sweeper.sweeper830.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.sweeper830.model.D5ClearRecordModel;
import com.caldator.rg.sweeper.sweeper830.presenter.Sweeper830ClearRecordPresenter;
import com.caldator.rg.sweeper.sweeper830.ui.Sweeper830ControlModeLayout;
import com.caldator.rg.sweeper.sweeper830.view.D5ClearRecordView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.view.Titlebar;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Sweeper830ControlModeActivity extends BaseMvpActivity<D5ClearRecordModel, D5ClearRecordView, Sweeper830ClearRecordPresenter> {
    private Sweeper830ControlModeLayout controlMode;
    private TextView tv_charge_go;
    /**
     * Device state shown by the layout, taken from dp key "38" of 2003 events.
     */
    private String equipmentState;
    /**
     * Clean mode shown by the layout, taken from dp key "25" of 2003 events.
     */
    private String cleanMode;

    @Override
    public int onBindLayout() {
        return R.layout.activity_sweeper830_control_mode;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public Sweeper830ClearRecordPresenter initPresenter() {
        return new Sweeper830ClearRecordPresenter(this);
    }

    @Override
    public void initView() {
        Titlebar titlebar = findViewById(R.id.title_bar);
        titlebar.setLeftTitleClickListener((v) -> {
            finish();
        });
        controlMode = findViewById(R.id.d7_control_mode);
        tv_charge_go = findViewById(R.id.tv_charge_go);
    }

    @Override
    public void initData() {
        // Either extra is null when the caller left it out; the values go straight into the
        // layout.
        cleanMode = getIntent().getStringExtra("cleanMode");
        equipmentState = getIntent().getStringExtra("equipmentState");
        controlMode.setCleanMode(cleanMode);
        LogUtils.d("Sweeper830ControlModeActivity cleanMode:" + cleanMode);
        LogUtils.d("Sweeper830ControlModeActivity equipmentState:" + equipmentState);
        controlMode.setEquipmentState(equipmentState);
        // Each callback only posts an event and changes no local state, so the layout changes only
        // when a 2003 event reports the new state.
        controlMode.setControlListener(new Sweeper830ControlModeLayout.OnControlModeListener() {
            @Override
            public void onTop() {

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
                // Carries no command string, unlike the 2001 events.
                EventBus.getDefault().post(new BaseEvent<>(2002));
                LogUtils.d("onCentreClick ------------------------------------");
            }
        });
    }

    /**
     * Runs on the main thread so the layout can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public <T> void eventBusParam(BaseEvent<T> event) {
        switch (event.getCode()) {
            case 2003:
                // The data of a 2003 event must be a Map keyed by dp id, and its values are cast
                // to String; any other type throws ClassCastException.
                Map<String, Object> map = (Map<String, Object>) event.getData();
                // Each key is checked on its own, so an update carrying only one of "38" and "25"
                // leaves the other value as it was.
                if (map.containsKey("38")) {
                    equipmentState = (String) map.get("38");
                    controlMode.setEquipmentState(equipmentState);
                    LogUtils.d("equipmentState = " + equipmentState);
                }

                if (map.containsKey("25")){
                    cleanMode = (String) map.get("25");
                    controlMode.setCleanMode(cleanMode);
                }
                break;
            // Other event codes are ignored.
            default:

        }
    }

    /**
     * Passes the current clean mode and state, so the layout is correct before the first 2003
     * event arrives.
     */
    public static void skip(Context context, String cleanMode, String equipmentState) {
        Intent intent = new Intent(context, Sweeper830ControlModeActivity.class);
        intent.putExtra("cleanMode", cleanMode);
        intent.putExtra("equipmentState", equipmentState);
        context.startActivity(intent);
    }
}
