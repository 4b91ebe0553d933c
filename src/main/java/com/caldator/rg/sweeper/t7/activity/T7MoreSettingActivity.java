/*
 * Shows a device settings screen with links to appointment cleaning, cleaning records and remote
 * control, a row that posts a call-robot command, and a map-line switch. The switch state is read
 * from and written to SPStaticUtils under CheckDevice.getMapLineSpName(), and each change is also
 * posted on EventBus with code 2014. The clean mode and equipment state arrive in the launch
 * intent, are refreshed by code-264 events, and are passed on when opening T7ControlModeActivity.
 */
package com.caldator.rg.sweeper.t7.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPStaticUtils;
import com.caldator.rg.sweeper.CheckDevice;
import com.caldator.rg.sweeper.R;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.suke.widget.SwitchButton;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.other.SkinSwitchButton;

public class T7MoreSettingActivity extends BaseActivity implements View.OnClickListener {

    private View more_appointment;
    private View more_record;
    private View more_remote;
    private SkinSwitchButton switchMapLine;
    private View more_call_robot;

    private String cleanMode;
    private String equipmentState;

    /**
     * Puts the two values under the same extra keys that initData reads back. The target class
     * comes from ActivityReplaceManager.get rather than being named directly.
     */
    public static void skip(Context context, String cleanMode, String equipmentState) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T7MoreSettingActivity.class));
        intent.putExtra("cleanMode", cleanMode);
        intent.putExtra("equipmentState", equipmentState);
        context.startActivity(intent);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_t7_more_setting;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        setAddStatusBarHeight(true);

        // The title bar is moved down by the status bar height so it sits below the status bar,
        // and its left title closes the screen.
        Titlebar titlebar = findViewById(R.id.title_bar);
        ((ViewGroup.MarginLayoutParams) titlebar.getLayoutParams()).topMargin = getStatusBarHeight();
        titlebar.setLeftTitleClickListener(v -> finish());

        more_appointment = findViewById(R.id.more_appointment);
        more_record = findViewById(R.id.more_record);
        more_remote = findViewById(R.id.more_remote);
        more_call_robot = findViewById(R.id.more_call_robot);


        more_appointment.setOnClickListener(this);
        more_record.setOnClickListener(this);
        more_remote.setOnClickListener(this);
        more_call_robot.setOnClickListener(this);


        switchMapLine = findViewById(R.id.switch_map_line);
        // With no stored preference, the switch falls back to getDefaultMapLine. Subclasses can
        // override that method, and here it returns true.
        if (switchMapLine != null) {
            if (SPStaticUtils.contains(CheckDevice.getMapLineSpName())) {
                boolean check = SPStaticUtils.getBoolean(CheckDevice.getMapLineSpName());
                switchMapLine.setChecked(check);
            } else {
                switchMapLine.setChecked(getDefaultMapLine());

            }

            switchMapLine.setOnCheckedChangeListener((SwitchButton switchButton, boolean check) -> {
                // Returns early when the state already matches the saved preference, so a repeated
                // callback neither posts the event nor writes the preference twice.
                if (SPStaticUtils.contains(CheckDevice.getMapLineSpName())
                        && check == SPStaticUtils.getBoolean(CheckDevice.getMapLineSpName())) {
                    return;
                }
                switchButton.setChecked(check);
                // Posts the new state with code 2014 and then stores it, so the next time this
                // screen opens it shows the same state.
                EventBus.getDefault().post(new BaseEvent<>(2014, check));
                SPStaticUtils.put(CheckDevice.getMapLineSpName(), check);
            });
        }
    }

    protected boolean getDefaultMapLine() {
        return true;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        cleanMode = intent.getStringExtra("cleanMode");
        equipmentState = intent.getStringExtra("equipmentState");
    }


    @Override
    public void onClick(View v) {
        // Every row ignores a click when ClickUtils.isFastClick reports it came too soon after the
        // previous one.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.more_appointment) {
            T7AppointmentCleaningActivity.skip(this);
        } else if (id == R.id.more_record) {
            T7ClearRecordActivity.skip(this);
        } else if (id == R.id.more_call_robot) {
            // This row opens no screen. It serializes a one-entry map, giving the JSON
            // {"13":true}, and posts it with event code 2011.
            Map<String, Object> map = new HashMap<>(1);
            map.put("13", true);

            EventBus.getDefault().post(new BaseEvent<>(2011, JSON.toJSONString(map)));
        } else if (id == R.id.more_remote) {
            // Passes the latest clean mode and equipment state, which code-264 events may have
            // changed since launch.
            T7ControlModeActivity.skip(this, cleanMode, equipmentState);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public <T> void eventBusParam(BaseEvent<T> event) {

        // Only code-264 events are handled, and their data is cast to a map. A key that is absent
        // leaves the current value as it was.
        if (event.getCode() == 264) {
            Map<String, Object> data = (Map<String, Object>) event.getData();

            if (data.containsKey("3")) {
                cleanMode = (String) data.get("3");
            }

            if (data.containsKey("5")) {
                equipmentState = (String) data.get("5");
            }

        }

    }


}
