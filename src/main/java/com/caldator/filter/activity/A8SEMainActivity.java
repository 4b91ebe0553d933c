/*
 * Drives the purifier's main screen: a RecyclerView of four rows built in initView, plus a
 * reservation bar for a timed power-on. Device state arrives through intDevice and onDpUpdate and
 * goes into freshViewsWithDps, which caches each data point in a field and passes it to the
 * adapter. The tap handlers read those cached fields to work out the next value and send it
 * through the presenter. They do not update the fields themselves, so the fields change only when
 * the device reports back. The reservation path checks the HH:mm text, turns the seven day flags
 * into a bit string and hands both to the presenter's cloud timer.
 */
package com.caldator.filter.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.Timer;
import com.calverex.smart.sdk.bean.TimerTask;
import com.caldator.filter.CheckDevice;
import com.caldator.filter.R;
import com.caldator.filter.adapter.A8SEMainUiAdapter;
import com.caldator.filter.adapter.FilterEverydayTimerAdapter;
import com.caldator.filter.bean.A9MainUiControlModel;
import com.caldator.filter.bean.A9MainUiPmModel;
import com.caldator.filter.bean.A9MainUiSwitchModel;
import com.caldator.filter.bean.FilterEverydayTimerStute;
import com.caldator.filter.presenter.A8SEMainPresenter;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.model.TuyaDeviceModel;
import com.ps.app.main.lib.uiview.TuyaDeviceView;
import com.ps.app.main.lib.view.Titlebar;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A8SE 空气净化器主页（A8SEMainUiAdapter 的四行：图片、循环风量、开关、控制格子），下方为预约开机。
 * 数据点：1 开关，3 模式（auto/sleep），4 风速，7 童锁，9 指示灯，18 定时关机（小时），101 循环风量
 */
public class A8SEMainActivity extends BaseMvpActivity<TuyaDeviceModel, TuyaDeviceView, A8SEMainPresenter> implements TuyaDeviceView, A8SEMainUiAdapter.OnItemOperate {

    /**
     * Wind speeds in the order a tap cycles through them. A value not in the list, such as the
     * initial empty string, has index -1, so the next tap sends "low".
     */
    private static final List<String> WIND = Arrays.asList("low", "mid", "high");
    /**
     * Shutdown-timer hours for data point 18, in the order a tap cycles through them; after 8 the
     * next tap goes back to 0.
     */
    private static final int[] TIMING = {0, 1, 2, 4, 8};

    private A8SEMainUiAdapter adapter;
    private View reserveBar;
    private EditText reserveTime;
    private TextView reserveRepeat;
    /**
     * Seven entries for days 0 to 6, Sunday first, matching FilterEverydayTimerAdapter.DAYS. The
     * whole list is replaced when the repeat picker returns a result.
     */
    private ArrayList<FilterEverydayTimerStute> loops = new ArrayList<>();

    /**
     * Last reported device values, read by the tap handlers to compute what to send. They change
     * only in freshViewsWithDps, never when a command is sent.
     */
    private boolean deviceSwitch;
    private boolean childLock;
    private boolean light;
    private int timerCountdown;
    private String wind = "";
    private String mode = "";

    @Override
    public A8SEMainPresenter initPresenter() {
        return new A8SEMainPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.filter_activity_a8se_main;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        Titlebar titlebar = findViewById(R.id.filter_title_bar);
        titlebar.setTitle(CheckDevice.DEVICE_NAME);
        titlebar.setLeftTitleClickListener(v -> finish());
        List<A9MainUiControlModel> controls = new ArrayList<>();
        controls.add(new A9MainUiControlModel(A9MainUiControlModel.Type.WIND_SPEED, R.string.lib_filter_wind));
        controls.add(new A9MainUiControlModel(A9MainUiControlModel.Type.RESERVE, R.string.lib_filter_reserve));
        controls.add(new A9MainUiControlModel(A9MainUiControlModel.Type.TIMING, R.string.lib_filter_timing));
        controls.add(new A9MainUiControlModel(A9MainUiControlModel.Type.SLEEP, R.string.lib_filter_sleep));
        controls.add(new A9MainUiControlModel(A9MainUiControlModel.Type.LIGHTS_OFF, R.string.lib_filter_light));
        controls.add(new A9MainUiControlModel(A9MainUiControlModel.Type.LOCK, R.string.lib_filter_lock));
        // Row positions matter: freshViewsWithDps refreshes the CADR row by position 1, so the
        // rows must stay in this order. The first row carries no items.
        List<List> rows = new ArrayList<>();
        rows.add(Collections.emptyList());
        rows.add(Collections.singletonList(new A9MainUiPmModel()));
        rows.add(Collections.singletonList(new A9MainUiSwitchModel()));
        rows.add(controls);
        adapter = new A8SEMainUiAdapter(rows, this);
        RecyclerView recycler = findViewById(R.id.filter_main_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);

        reserveBar = findViewById(R.id.filter_reserve_bar);
        reserveTime = findViewById(R.id.filter_reserve_time);
        reserveRepeat = findViewById(R.id.filter_reserve_repeat);
        // All seven days start unselected, which loopsString turns into "0000000", a one-time
        // reservation.
        for (int day = 0; day < 7; day++) {
            loops.add(new FilterEverydayTimerStute(day, false));
        }
        // The picker gets the current list, and its result comes back through onActivityResult.
        reserveRepeat.setOnClickListener(v -> FilterTuyaRepetitionModeActivity.skip(this, loops));
        findViewById(R.id.filter_reserve_save).setOnClickListener(v -> saveReserve());
    }

    @Override
    public void initData() {
        showRepeat();
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        // Only the first enabled timer in the list is shown. If no timer is enabled, the reserve
        // cell keeps its empty text.
        mPresenter.getReserves(new IThingDataCallback<TimerTask>() {
            @Override
            public void onSuccess(TimerTask result) {
                for (Timer timer : result.getTimerList()) {
                    if (timer.isOpen()) {
                        adapter.setReserveCountdown(timer.getTime());
                        return;
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ToastUtils.getDefaultMaker().show(errorMessage);
            }
        });
    }

    /**
     * Builds one character per day in list order, '1' when the day is selected. For example,
     * Monday and Friday selected give "0100010".
     */
    private String loopsString() {
        StringBuilder sb = new StringBuilder();
        for (FilterEverydayTimerStute day : loops) {
            sb.append(day.isSelect() ? '1' : '0');
        }
        return sb.toString();
    }

    /**
     * Joins the selected day names with ", ", so Sunday and Wednesday give "Sunday, Wednesday".
     * With no day selected, the once text is shown instead.
     */
    private void showRepeat() {
        StringBuilder days = new StringBuilder();
        for (FilterEverydayTimerStute day : loops) {
            if (day.isSelect()) {
                days.append(days.length() == 0 ? "" : ", ").append(getString(FilterEverydayTimerAdapter.DAYS[day.getDay()]));
            }
        }
        reserveRepeat.setText(days.length() > 0 ? getString(R.string.lib_filter_repeat_days, days) : getString(R.string.lib_filter_once));
    }

    private void saveReserve() {
        String time = reserveTime.getText().toString().trim();
        // Accepts only two-digit 24-hour times from 00:00 to 23:59. Input such as "7:30" or
        // "24:00" shows the hint and nothing is sent.
        if (!time.matches("([01]\\d|2[0-3]):[0-5]\\d")) {
            ToastUtils.getDefaultMaker().show(getString(R.string.lib_filter_time_hint));
            return;
        }
        // The loading view is hidden again in both callbacks.
        showTransLoadingView();
        mPresenter.addReserve(time, loopsString(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                hideTransLoadingView();
                ToastUtils.getDefaultMaker().show(error);
            }

            @Override
            public void onSuccess() {
                hideTransLoadingView();
                // On success the bar closes and the reserve cell shows the saved time directly,
                // without reloading the timer list.
                reserveBar.setVisibility(View.GONE);
                adapter.setReserveCountdown(time);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replaces the day list with the one returned under "loops" and redraws the repeat text.
        // Results with any other request code or result code are ignored.
        if (requestCode == 12562 && resultCode == RESULT_OK && data != null) {
            loops = data.getParcelableArrayListExtra("loops");
            showRepeat();
        }
    }

    /**
     * Sends one data point value through the presenter. The callers pass Boolean for on/off
     * points, String for mode and wind, and int for the timer hours.
     */
    private void send(String dp, Object value) {
        mPresenter.publishDps(dp, value);
    }

    @Override
    public void onSwitch(A9MainUiSwitchModel model) {
        send("1", !deviceSwitch);
    }

    @Override
    public void onWindSpeed(A9MainUiControlModel model) {
        // Example: reported "mid" is index 1, so (1 + 1) % 3 = 2 sends "high"; reported "high"
        // wraps round to "low".
        send("4", WIND.get((WIND.indexOf(wind) + 1) % WIND.size()));
    }

    @Override
    public void onReserve(A9MainUiControlModel model) {
        // Only shows or hides the reservation bar; nothing is sent to the device.
        reserveBar.setVisibility(reserveBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onTiming(A9MainUiControlModel model) {
        // Example: reported 2 matches index 2 and sends TIMING[3] = 4, and reported 8 wraps to 0.
        // A reported value not in the array, such as 3, matches nothing and sends 0.
        int next = 0;
        for (int i = 0; i < TIMING.length; i++) {
            if (TIMING[i] == timerCountdown) {
                next = TIMING[(i + 1) % TIMING.length];
            }
        }
        send("18", next);
    }

    @Override
    public void onSleep(A9MainUiControlModel model) {
        // Toggles between sleep and auto. Any mode other than "sleep", including an empty one,
        // sends "sleep".
        send("3", "sleep".equals(mode) ? "auto" : "sleep");
    }

    @Override
    public void onLightsOff(A9MainUiControlModel model) {
        send("9", !light);
    }

    @Override
    public void onLock(A9MainUiControlModel model) {
        send("7", !childLock);
    }

    /**
     * Full and partial maps are handled the same way: each data point is applied only when its key
     * is present. A report carrying only "4" therefore leaves the other cached values untouched.
     */
    private void freshViewsWithDps(Map<String, Object> dps) {
        if (dps.containsKey("1")) {
            // Boolean.TRUE.equals makes a null or non-Boolean value read as false.
            deviceSwitch = Boolean.TRUE.equals(dps.get("1"));
            adapter.setDeviceSwitch(deviceSwitch);
        }
        if (dps.containsKey("3")) {
            mode = String.valueOf(dps.get("3"));
            adapter.setSleep("sleep".equals(mode));
        }
        if (dps.containsKey("4")) {
            wind = String.valueOf(dps.get("4"));
            adapter.setWind(wind);
        }
        if (dps.containsKey("7")) {
            childLock = Boolean.TRUE.equals(dps.get("7"));
            adapter.setChild_lock(childLock);
        }
        if (dps.containsKey("9")) {
            light = Boolean.TRUE.equals(dps.get("9"));
            adapter.setLight(light);
        }
        if (dps.containsKey("18")) {
            timerCountdown = ((Number) dps.get("18")).intValue();
            adapter.setTimerCountdown(timerCountdown);
        }
        if (dps.containsKey("101")) {
            adapter.setCadr(((Number) dps.get("101")).intValue());
            // Only the CADR change notifies the adapter here, using row position 1 as set up in
            // initView.
            adapter.notifyItemChanged(1);
        }
    }

    @Override
    public void intDevice(DeviceBean deviceBean) {
        // With no device bean, the screen keeps its defaults until a report arrives through
        // onDpUpdate.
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
}
