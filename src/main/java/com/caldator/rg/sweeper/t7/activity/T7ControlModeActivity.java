/*
 * Gives a direction pad for driving the robot by hand. Each pad callback posts an EventBus event:
 * code 2001 with a direction string, or code 2002 with no data, which the main screen turns into
 * device commands. The screen starts from the clean mode and equipment state passed in the intent.
 * It keeps them current from code 2003 events, whose data-point map the main screen rebroadcasts
 * on every update.
 */
package com.caldator.rg.sweeper.t7.activity;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.LogUtils;
import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.t7.ui.T7ControlModeLayout;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class T7ControlModeActivity extends BaseActivity {

    /**
     * Last known values of data points 3 and 5: first from the intent, then from 2003 events.
     */
    private String cleanMode;
    private String equipmentState;
    private T7ControlModeLayout controlMode;

    @Override
    public int onBindLayout() {
        return R.layout.activity_t7_control_mode;
    }

    @Override
    public void initView() {
        Titlebar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftTitleClickListener(v -> finish());
        controlMode = findViewById(R.id.d7_control_mode);
    }

    @Override
    public void initData() {
        cleanMode = getIntent().getStringExtra("cleanMode");
        equipmentState = getIntent().getStringExtra("equipmentState");
        LogUtils.d("cleanMode = " + cleanMode);
        controlMode.setCleanMode(cleanMode);
        controlMode.setEquipmentState(equipmentState);
        controlMode.setControlListener(new T7ControlModeLayout.OnControlModeListener() {
            @Override
            public void onTop() {
                // The strings forward, turn_left, turn_right, backward and stop reach the main
                // screen, which sends them as the value of data point 4.
                EventBus.getDefault().post(new BaseEvent<>(2001, "forward"));
            }

            @Override
            public void onLeft() {
                EventBus.getDefault().post(new BaseEvent<>(2001, "turn_left"));
            }

            @Override
            public void onRight() {
                EventBus.getDefault().post(new BaseEvent<>(2001, "turn_right"));
            }

            @Override
            public void onBottom() {
                EventBus.getDefault().post(new BaseEvent<>(2001, "backward"));
            }

            @Override
            public void onStop() {
                EventBus.getDefault().post(new BaseEvent<>(2001, "stop"));
            }

            @Override
            public void onCentreClick() {
                // Carries no data. The main screen answers it by calling sendSpiralOrder, which
                // starts or stops spot cleaning.
                EventBus.getDefault().post(new BaseEvent<>(2002));

            }
        });
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public <T> void eventBusParam(BaseEvent<T> baseEvent) {
        // Other event codes are ignored here. The data is cast unchecked to a map, so a 2003 event
        // must carry the data-point map.
        if (baseEvent.getCode() == 2003) {
            Map<String, Object> dpData = (Map<String, Object>) baseEvent.getData();
            // Only keys present in this update change a value; absent keys keep the earlier one.
            if (dpData.containsKey("3")) {
                cleanMode = (String) dpData.get("3");
                controlMode.setCleanMode(cleanMode);
            }
            if (dpData.containsKey("5")) {
                equipmentState = (String) dpData.get("5");
                controlMode.setEquipmentState(equipmentState);
            }
        }
    }

    /**
     * The extra names must match those read in initData.
     */
    public static void skip(Context context, String clearMode, String equipmentState) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T7ControlModeActivity.class));
        intent.putExtra("cleanMode", clearMode);
        intent.putExtra("equipmentState", equipmentState);
        context.startActivity(intent);
    }
}
