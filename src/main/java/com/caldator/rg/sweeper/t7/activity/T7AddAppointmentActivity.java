/*
 * Lets the user create a new scheduled cleaning or edit an existing one, then submits it through
 * the presenter. initData reads the bean passed by skip and fills cleanMode, time and the digit
 * string loops (seven zeros for a new timer), whose digits are mirrored into periodList. The three
 * rows open a mode popup, a time popup or T7RepeatActivity, and each writes back into those fields
 * and the matching TextView. The confirm button calls saveTimer, which serializes mode and time
 * through getTimerDps and then waits for timerSuccess or timerFailed from the presenter.
 */
package com.caldator.rg.sweeper.t7.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.t7.bean.T7AddTimerCleaningBean;
import com.caldator.rg.sweeper.t7.model.T7AppointmentModel;
import com.caldator.rg.sweeper.t7.popup.T7AppointmentModePopWindow;
import com.caldator.rg.sweeper.t7.popup.T7AppointmentTimePopWindow;
import com.caldator.rg.sweeper.t7.presenter.T7AppointmentPresenter;
import com.caldator.rg.sweeper.t7.ui.T7AppointmentView;
import com.caldator.rg.sweeper.t7.utils.T7Utils;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Also implements T7AppointmentView, so the presenter reports add and update results back through
 * timerSuccess and timerFailed.
 */
public class T7AddAppointmentActivity extends BaseMvpActivity<T7AppointmentModel, T7AppointmentView, T7AppointmentPresenter> implements View.OnClickListener, T7AppointmentView {
    private TextView rg_sweeper_cleaning_mode;
    protected Titlebar titlebar;
    protected TextView rg_sweeper_cleaning_time;
    private TextView rg_sweeper_cleaning_repeat;
    private LinearLayout rg_sweeper_ll1;
    private LinearLayout rg_sweeper_ll2;
    private LinearLayout rg_sweeper_ll3;
    private String cleanMode;
    /**
     * Defaults to the current clock time as HH:mm; initData assigns it again for both new and
     * edited timers.
     */
    protected String time = T7Utils.getCurrTime("HH:mm");
    /**
     * One digit character per slot; each is parsed into periodList, and onActivityResult rebuilds
     * this string from that list.
     */
    private String loops; //重复
    /**
     * Integer form of loops, handed to T7RepeatActivity; kept in step with loops because both are
     * rebuilt together.
     */
    private List<Integer> periodList = new ArrayList<>();
    /**
     * JSON text of the timer's data points when editing; getCleanMode reads key "3" from it.
     */
    private String dpiValue;
    private boolean isUpdateTimer;
    private String timerId;
    /**
     * Set while an add or update request is outstanding, so repeated taps on confirm do not send
     * it twice; only timerFailed clears it, because timerSuccess finishes the activity.
     */
    private boolean isRefresh;

    @Override
    public int onBindLayout() {
        return R.layout.activity_t7_add_appointmen;
    }

    @Override
    public T7AppointmentPresenter initPresenter() {
        return new T7AppointmentPresenter(this);
    }


    @Override
    public void initView() {

        titlebar = findViewById(R.id.title_bar);
        titlebar.setLeftTitleClickListener(v -> finish());

        rg_sweeper_ll1 = findViewById(R.id.rg_sweeper_ll1);
        rg_sweeper_ll2 = findViewById(R.id.rg_sweeper_ll2);
        rg_sweeper_ll3 = findViewById(R.id.rg_sweeper_ll3);

        rg_sweeper_cleaning_mode = findViewById(R.id.rg_sweeper_cleaning_mode);
        rg_sweeper_cleaning_time = findViewById(R.id.rg_sweeper_cleaning_time);
        rg_sweeper_cleaning_repeat = findViewById(R.id.rg_sweeper_cleaning_repeat);

        rg_sweeper_ll1.setOnClickListener(this);
        rg_sweeper_ll2.setOnClickListener(this);
        rg_sweeper_ll3.setOnClickListener(this);

        View rg_sweeper_appointment_sure = findViewById(R.id.rg_sweeper_appointment_sure);
        if (rg_sweeper_appointment_sure != null) {
            rg_sweeper_appointment_sure.setOnClickListener(view -> {
                // isFastClick filters rapid double taps, and the isRefresh check in saveTimer also
                // blocks resubmission until the presenter replies.
                if (!ClickUtils.isFastClick()) {
                    saveTimer();
                }
            });
        }
    }

    @Override
    public void initData() {

        // Expects the bean that skip stored under this key; its isUpdateTimer flag decides whether
        // the fields come from the bean or from defaults.
        T7AddTimerCleaningBean timerBean = (T7AddTimerCleaningBean) getIntent().getSerializableExtra("D5AddTimerCleaningBean");
        isUpdateTimer = timerBean.isUpdateTimer();
        if (isUpdateTimer) {
            time = timerBean.getTime();
            dpiValue = timerBean.getDpiValue();
            loops = timerBean.getLoops();
            timerId = timerBean.getTimerId();
            // Must run after dpiValue is assigned, since getCleanMode parses it.
            cleanMode = getCleanMode();
        } else {
            time = T7Utils.getCurrTime("HH:mm");
            loops = "0000000";
            cleanMode = "smart";
        }
        LogUtils.d("loops = " + loops);
        // Splits loops into periodList one character at a time; for example, "0000000" gives seven
        // zeros.
        for (int i = 0; i < loops.length(); i++) {
            period(i);
        }
        LogUtils.d("loops = " + periodList);
        rg_sweeper_cleaning_mode.setText(getModeName(this, cleanMode));
        rg_sweeper_cleaning_time.setText(time);
        rg_sweeper_cleaning_repeat.setText(getRepeat(this, loops));
    }

    private void period(int i) {
        // Each character must be a decimal digit, otherwise Integer.valueOf throws
        // NumberFormatException.
        periodList.add(Integer.valueOf(String.valueOf(loops.charAt(i))));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rg_sweeper_ll1) {
            T7AppointmentModePopWindow modePopWindow = getT7AppointmentModePopWindow(this, cleanMode);
            // The lambda parameter shadows the field, so this.cleanMode is needed to store the
            // chosen mode.
            modePopWindow.setPopClickListener(cleanMode -> {
                this.cleanMode = cleanMode;
                rg_sweeper_cleaning_mode.setText(getModeName(this, cleanMode));
            });
            modePopWindow.show(view);

        } else if (id == R.id.rg_sweeper_ll2) {
            selectTimeClick(view);

        } else if (id == R.id.rg_sweeper_ll3) {
            T7RepeatActivity.skip(this, periodList);

        }
    }

    /**
     * These hooks are protected, so a subclass can override the labels and popups while the flow
     * stays the same.
     */
    protected String getModeName(Context context, String cleanMode) {
        return T7Utils.getModeName(context, cleanMode);
    }

    protected T7AppointmentModePopWindow getT7AppointmentModePopWindow(Activity activity, String cleanMode) {
        return new T7AppointmentModePopWindow(activity, T7Utils.getModePosition(cleanMode));
    }

    protected void selectTimeClick(View v) {
        T7AppointmentTimePopWindow timePopWindow = new T7AppointmentTimePopWindow(this);
        // Seeds the picker with the current time; the listener below replaces time and the label
        // when a new time is picked.
        timePopWindow.setTime(time);
        timePopWindow.show(v);
        timePopWindow.setPopClickListener(mTime -> {
            time = mTime;
            rg_sweeper_cleaning_time.setText(time);
        });
    }

    protected String getRepeat(Context context, String loops) {
        return T7Utils.getLoopsWeek(context, loops);
    }


    public void saveTimer() {
        if (!isRefresh) {
            isRefresh = true;
            // An edit sends the existing timerId; a new timer sends only the data points and
            // loops.
            if (isUpdateTimer) {
                mPresenter.updateTimer(timerId, getTimerDps(), loops);
            } else {
                mPresenter.addTimer(getTimerDps(), loops);
            }
        }
    }

    private String getTimerDps() {
        // LinkedHashMap keeps insertion order, so dps comes before time in the JSON; for example,
        // mode "smart" at 08:30 yields {"dps":{"3":"smart"},"time":"08:30"}.
        Map<String, Object> map = new LinkedHashMap<>(2);
        map.put("3", cleanMode);
        Map<String, Object> param = new LinkedHashMap<>(2);
        // JSON.toJSON turns the map into a JSON object, so dps is nested as an object rather than
        // as a quoted string.
        param.put("dps", JSON.toJSON(map));
        param.put("time", time);
        return JSON.toJSONString(param);
    }

    private String getCleanMode() {
        // Parses the stored data-point JSON and returns the value under key "3", the same key that
        // getTimerDps writes.
        Map dps = JSON.parseObject(dpiValue, Map.class);
        return (String) dps.get("3");
    }

    public static void skip(Activity context, T7AddTimerCleaningBean timerCleaningBean) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T7AddAppointmentActivity.class));
        intent.putExtra("D5AddTimerCleaningBean", timerCleaningBean);
        // Request code 12562 is the one T7AppointmentCleaningActivity checks before it reloads its
        // list.
        context.startActivityForResult(intent, 12562);
    }

    @Override
    public void timerSuccess() {
        LogUtils.d("定时任务增加或者修改成功");
        // RESULT_OK tells the caller to reload its timer list.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void timerFailed(String errorMsg) {
        // Clears the in-flight flag so the user can retry after the error toast.
        this.isRefresh = false;
        ToastUtils.getDefaultMaker().show(errorMsg);
        LogUtils.d("定时任务增加或者修改失败");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request code 1 with a "loopsList" extra carries the updated repeat days.
            if (requestCode == 1) {
                periodList.clear();
                ArrayList<Integer> mLoops = (ArrayList<Integer>) data.getSerializableExtra("loopsList");
                periodList.addAll(mLoops);
                // Rebuilds loops by concatenating each entry; for example, [1,0,0,0,0,0,1] becomes
                // "1000001", which keeps it in step with periodList.
                loops = "";
                for (int mLoop : periodList) {
                    loops = loops.concat(String.valueOf(mLoop));
                }
                rg_sweeper_cleaning_repeat.setText(getRepeat(this, loops));
                LogUtils.d("LOOPS_RESULT = " + mLoops);
            }
        }
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }
}
