/*
 * Humidifier control screen. Taps on the power button, the humidity buttons and the generated mode
 * and light buttons go through send() to the presenter as data-point writes. The views change only
 * when the device's state comes back through intDevice or onDpUpdate into freshViewsWithDps. isOn
 * and humiditySet keep the last reported values so that the next command can be worked out from
 * them. The appointment row checks an HH:mm time and asks the presenter for a one-time cloud
 * timer.
 */
package com.ps.lib_humidifier.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.model.TuyaDeviceModel;
import com.ps.app.main.lib.uiview.TuyaDeviceView;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.lib_humidifier.CheckDevice;
import com.ps.lib_humidifier.R;
import com.ps.lib_humidifier.presenter.H8MainPresenter;
import com.ps.lib_humidifier.utils.H8Constant;
import com.ps.lib_humidifier.view.H8AddAppointmentView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;

/**
 * H8 加湿器主页（型号 t1/t2）：开关、工作模式、目标湿度、灯光颜色（H8Constant 的数据点），以及预约开关机
 */
public class H8MainActivity extends BaseMvpActivity<TuyaDeviceModel, TuyaDeviceView, H8MainPresenter> implements TuyaDeviceView, H8AddAppointmentView {

    /**
     * MODES with MODE_NAMES, and COLORS with COLOR_NAMES, are parallel arrays: the value at index
     * i is labelled by the string at index i, so add or reorder them together. A names array
     * shorter than its values array fails in addChoices.
     */
    private static final String[] MODES = {H8Constant.MODE_AUTO, H8Constant.MODE_MANUAL, H8Constant.MODE_HUMIDITY, H8Constant.MODE_SLEEP, H8Constant.MODE_BABY};
    private static final int[] MODE_NAMES = {R.string.lib_humidifier_mode_auto, R.string.lib_humidifier_mode_manual, R.string.lib_humidifier_mode_humidity, R.string.lib_humidifier_mode_sleep, R.string.lib_humidifier_mode_baby};
    private static final String[] COLORS = {H8Constant.LIGHT_COLOR_COLOUR, H8Constant.LIGHT_COLOR_PURPLE, H8Constant.LIGHT_COLOR_BLUE, H8Constant.LIGHT_COLOR_CYAN, H8Constant.LIGHT_COLOR_GREEN, H8Constant.LIGHT_COLOR_YELLOW, H8Constant.LIGHT_COLOR_RED};
    private static final int[] COLOR_NAMES = {R.string.lib_humidifier_light_colour, R.string.lib_humidifier_light_purple, R.string.lib_humidifier_light_blue, R.string.lib_humidifier_light_cyan, R.string.lib_humidifier_light_green, R.string.lib_humidifier_light_yellow, R.string.lib_humidifier_light_red};

    private Button powerBtn;
    private TextView currentTv;
    private TextView humiditySetTv;
    private LinearLayout modeRow;
    private LinearLayout lightRow;
    private EditText appointmentTime;
    private CheckBox appointmentOn;

    /**
     * Last reported switch state and target humidity. humiditySet starts at 50 until the device
     * reports, so a first minus tap before any report sends 45.
     */
    private boolean isOn;
    private int humiditySet = 50;

    @Override
    public H8MainPresenter initPresenter() {
        return new H8MainPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_h8_main;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        Titlebar titlebar = findViewById(R.id.h8_title_bar);
        titlebar.setTitle(CheckDevice.DEVICE_NAME);
        titlebar.setLeftTitleClickListener(v -> finish());
        powerBtn = findViewById(R.id.h8_power);
        currentTv = findViewById(R.id.h8_humidity_current);
        humiditySetTv = findViewById(R.id.h8_humidity_set_tv);
        modeRow = findViewById(R.id.h8_mode_row);
        lightRow = findViewById(R.id.h8_light_row);
        appointmentTime = findViewById(R.id.h8_appointment_time);
        appointmentOn = findViewById(R.id.h8_appointment_on);
        // Sends the opposite of the last reported state. The button text and isOn change only when
        // the device reports back.
        powerBtn.setOnClickListener(v -> send(H8Constant.DP_SWITCH, !isOn));
        // Steps of 5 from the last reported target, kept between 30 and 90: at 32 minus sends 30,
        // and at 88 plus sends 90. Taps made before the report arrives start again from the old
        // value.
        findViewById(R.id.h8_humidity_minus).setOnClickListener(v -> send(H8Constant.DP_HUMIDITY_SET, Math.max(30, humiditySet - 5)));
        findViewById(R.id.h8_humidity_plus).setOnClickListener(v -> send(H8Constant.DP_HUMIDITY_SET, Math.min(90, humiditySet + 5)));
        addChoices(modeRow, MODES, MODE_NAMES, H8Constant.DP_MODE);
        addChoices(lightRow, COLORS, COLOR_NAMES, H8Constant.DP_LIGHT_COLOR);
        findViewById(R.id.h8_appointment_add).setOnClickListener(v -> {
            String time = appointmentTime.getText().toString().trim();
            // Accepts only a 24-hour HH:mm with two digits in each part: 07:30 passes, while 7:30
            // and 24:00 are refused with a hint.
            if (!time.matches("([01]\\d|2[0-3]):[0-5]\\d")) {
                ToastUtils.getDefaultMaker().show(getString(R.string.lib_humidifier_time_hint));
                return;
            }
            // The loops string 0000000 asks for a one-time appointment, and the checkbox chooses
            // whether it powers on or off.
            mPresenter.addTimer(time, appointmentOn.isChecked(), "0000000");
        });
    }

    /**
     * 每个取值一个按钮，点击下发该数据点
     */
    private void addChoices(LinearLayout row, String[] values, int[] names, String dp) {
        for (int i = 0; i < values.length; i++) {
            Button button = new Button(this);
            button.setText(names[i]);
            // The tag holds the data-point value so that select() can match the device's report
            // back to this button.
            button.setTag(values[i]);
            String value = values[i];
            button.setOnClickListener(v -> send(dp, value));
            row.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Taps that ClickUtils judges too quick are dropped before they reach the presenter.
     */
    private void send(String dp, Object value) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        mPresenter.publishDps(dp, value);
    }

    @Override
    public void initData() {
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
    }

    /**
     * A report may hold only some data points, so each part of the screen updates only when its
     * key is present.
     */
    private void freshViewsWithDps(Map<String, Object> dps) {
        if (dps.containsKey(H8Constant.DP_SWITCH)) {
            // A missing or non-Boolean value counts as off. The button then shows the action a tap
            // would send, not the current state.
            isOn = Boolean.TRUE.equals(dps.get(H8Constant.DP_SWITCH));
            powerBtn.setText(isOn ? R.string.lib_humidifier_off : R.string.lib_humidifier_on);
        }
        if (dps.containsKey(H8Constant.DP_HUMIDITY_SET)) {
            // Expects a numeric value, which is kept for the next plus or minus tap and shown as,
            // for example, 55%.
            humiditySet = ((Number) dps.get(H8Constant.DP_HUMIDITY_SET)).intValue();
            humiditySetTv.setText(humiditySet + "%");
        }
        if (dps.containsKey(H8Constant.DP_HUMIDITY_CURRENT)) {
            currentTv.setText(getString(R.string.lib_humidifier_current, String.valueOf(dps.get(H8Constant.DP_HUMIDITY_CURRENT))));
        }
        if (dps.containsKey(H8Constant.DP_MODE)) {
            select(modeRow, dps.get(H8Constant.DP_MODE));
        }
        if (dps.containsKey(H8Constant.DP_LIGHT_COLOR)) {
            select(lightRow, dps.get(H8Constant.DP_LIGHT_COLOR));
        }
    }

    /**
     * 设备上报的取值对应的按钮为选中状态
     */
    private static void select(LinearLayout row, Object value) {
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            // A child whose tag does not equal the reported value is unselected and drawn at half
            // opacity, so an unknown value dims every button in the row.
            child.setSelected(child.getTag().equals(value));
            child.setAlpha(child.isSelected() ? 1f : 0.5f);
        }
    }

    @Override
    public void intDevice(DeviceBean deviceBean) {
        if (deviceBean != null) {
            freshViewsWithDps(deviceBean.getDps());
        }
    }

    @Override
    public void onDpUpdate(String devId, Map<String, Object> dpStr) {
        freshViewsWithDps(dpStr);
    }

    @Override
    public void onRemoved(String devId) {
        finish();
    }

    @Override
    public void onFailed(String code, String error) {
        ToastUtils.getDefaultMaker().show(error);
    }

    @Override
    public void timerSuccess() {
        ToastUtils.getDefaultMaker().show(getString(R.string.lib_humidifier_appointment_added));
    }

    @Override
    public void timerFailed(String msg) {
        ToastUtils.getDefaultMaker().show(msg);
    }
}
