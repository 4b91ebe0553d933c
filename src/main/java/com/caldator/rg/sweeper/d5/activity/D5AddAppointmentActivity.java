/*
 * Lets the user set a schedule's cleaning mode, start time and repeat days, then saves it as a new
 * cloud timer or updates an existing one through T7AppointmentPresenter. initData fills the fields
 * either from a D5AddTimerCleaningBean (edit) or with defaults (new), and the pop-ups on the three
 * rows overwrite them. The save button turns the fields into timer JSON with getTimerDps. On
 * success the screen returns RESULT_OK to the caller that opened it with skip, so the caller can
 * reload its list.
 */
package com.caldator.rg.sweeper.d5.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.d5.utils.D5Utils;
import com.caldator.rg.sweeper.sweeper830.bean.D5AddTimerCleaningBean;
import com.caldator.rg.sweeper.t7.model.T7AppointmentModel;
import com.caldator.rg.sweeper.t7.presenter.T7AppointmentPresenter;
import com.caldator.rg.sweeper.t7.ui.T7AppointmentView;
import com.caldator.rg.sweeper.t7.utils.T7Utils;
import com.caldator.rg.sweeper.t8.ui.T8AppointmentModePopWindow;
import com.caldator.rg.sweeper.t8.ui.T8AppointmentRepeatPopWindow;
import com.caldator.rg.sweeper.t8.ui.T8AppointmentTimePopWindow;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Adds or edits a cleaning schedule: mode (dp "25"), time and repeat days, saved as a cloud timer.
 */
public class D5AddAppointmentActivity extends BaseMvpActivity<T7AppointmentModel, T7AppointmentView, T7AppointmentPresenter> implements View.OnClickListener, T7AppointmentView {
    protected TextView rg_sweeper_cleaning_mode, rg_sweeper_cleaning_time, rg_sweeper_cleaning_repeat;
    protected View mRg_sweeper_appointment_sure;
    /**
     * Start time as "HH:mm"; it goes into the timer JSON unchanged and also seeds the time pop-up.
     */
    protected String time;
    /**
     * Repeat-day string, seven characters long for a new schedule ("0000000"); it is passed both
     * to the presenter and to the repeat pop-up.
     */
    protected String loops;
    /**
     * The edited timer's stored dps JSON; it is read only by getWordMode, and only on the edit
     * path.
     */
    protected String dpiValue;
    /**
     * Mode key sent as dp "25", for example "smart" for a new schedule.
     */
    protected String wordMode;
    private boolean isUpdateTimer;
    private String timerId;
    /**
     * Set when a save request starts. It is cleared only by timerFailed, because success finishes
     * the screen. Without it, a second tap before the reply would send a duplicate add.
     */
    private boolean isSaving;

    @Override
    public int onBindLayout() {
        return R.layout.activity_t7_add_appointmen;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public T7AppointmentPresenter initPresenter() {
        return new T7AppointmentPresenter(this);
    }

    @Override
    public void initView() {
        Titlebar titlebar = findViewById(R.id.title_bar);
        titlebar.setLeftTitleClickListener(v -> finish());
        findViewById(R.id.rg_sweeper_ll1).setOnClickListener(this);
        findViewById(R.id.rg_sweeper_ll2).setOnClickListener(this);
        findViewById(R.id.rg_sweeper_ll3).setOnClickListener(this);
        rg_sweeper_cleaning_mode = findViewById(R.id.rg_sweeper_cleaning_mode);
        rg_sweeper_cleaning_time = findViewById(R.id.rg_sweeper_cleaning_time);
        rg_sweeper_cleaning_repeat = findViewById(R.id.rg_sweeper_cleaning_repeat);
        mRg_sweeper_appointment_sure = findViewById(R.id.rg_sweeper_appointment_sure);
        mRg_sweeper_appointment_sure.setOnClickListener(v -> {
            if (!ClickUtils.isFastClick() && !isSaving) {
                isSaving = true;
                // On the edit path, timerId comes from the bean, so the existing timer is replaced
                // rather than a second one being created.
                if (isUpdateTimer) {
                    mPresenter.updateTimer(timerId, getTimerDps(), loops);
                } else {
                    mPresenter.addTimer(getTimerDps(), loops);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Expects the bean extra that skip puts in the intent. Starting this screen any other way
        // leaves bean null.
        D5AddTimerCleaningBean bean = (D5AddTimerCleaningBean) getIntent().getSerializableExtra("D5AddTimerCleaningBean");
        isUpdateTimer = bean.isUpdateTimer();
        if (isUpdateTimer) {
            time = bean.getTime();
            loops = bean.getLoops();
            dpiValue = bean.getDpiValue();
            timerId = bean.getTimerId();
            updateClearMode(getWordMode());
        } else {
            // A new schedule starts at the current time, with the all-zero repeat string and
            // "smart" mode.
            time = T7Utils.getCurrTime("HH:mm");
            loops = "0000000";
            updateClearMode("smart");
        }
        rg_sweeper_cleaning_time.setText(time);
        rg_sweeper_cleaning_repeat.setText(D5Utils.getLoopsWeek(this, loops));
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.rg_sweeper_ll1) {
            // The mode list comes from setCleanMode, so a subclass's list is shown and indexed the
            // same way. The current mode's position preselects an entry.
            T8AppointmentModePopWindow pop = new T8AppointmentModePopWindow(this, setCleanMode(), getModePosition());
            pop.show(v);
            pop.setPopClickListener(this::updateClearMode);
        } else if (id == R.id.rg_sweeper_ll2) {
            T8AppointmentTimePopWindow pop = new T8AppointmentTimePopWindow(this);
            pop.show(v);
            pop.setTime(time);
            pop.setPopClickListener(t -> {
                time = t;
                rg_sweeper_cleaning_time.setText(time);
            });
        } else if (id == R.id.rg_sweeper_ll3) {
            T8AppointmentRepeatPopWindow pop = new T8AppointmentRepeatPopWindow(this, D5Utils.CLEAN_TIME_NAME, loops);
            pop.show(v);
            pop.setPopClickListener(l -> {
                loops = l;
                rg_sweeper_cleaning_repeat.setText(D5Utils.getLoopsWeek(this, loops));
            });
        }
    }

    protected void updateClearMode(String modeKey) {
        wordMode = modeKey;
        rg_sweeper_cleaning_mode.setText(D5Utils.getModeName(this, modeKey));
    }

    protected int getModePosition() {
        // indexOf gives -1 when wordMode is not in the list, for example null or another model's
        // key; max clamps that to 0, so the pop-up selects the first mode.
        return Math.max(0, Arrays.asList(setCleanMode()).indexOf(wordMode));
    }

    /**
     * The mode of the edited timer, from its dps.
     */
    protected String getWordMode() {
        // Parses the stored dps JSON into a map and reads key "25". A stored value of
        // {"25":"smart"} yields "smart".
        return (String) JSON.parseObject(dpiValue, Map.class).get("25");
    }

    protected String getTimerDps() {
        // LinkedHashMap keeps the insertion order. For mode "smart" at 08:30 the result is
        // {"dps":{"25":"smart"},"time":"08:30"}. JSON.toJSON nests the dps as an object rather
        // than as a quoted string.
        Map<String, Object> params = new LinkedHashMap<>(2);
        params.put("25", wordMode);
        Map<String, Object> map = new LinkedHashMap<>(2);
        map.put("dps", JSON.toJSON(params));
        map.put("time", time);
        return JSON.toJSONString(map);
    }

    protected String[] setCleanMode() {
        return D5Utils.CLEAN_MODE;
    }

    @Override
    public void timerSuccess() {
        // The list screen checks this result together with request code 12562 before it reloads
        // the timers.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void timerFailed(String error) {
        isSaving = false;
        ToastUtils.getDefaultMaker().show(error);
    }

    public static void skip(Activity context, D5AddTimerCleaningBean timerCleaningBean) {
        // ActivityReplaceManager may return a model-specific subclass registered in place of this
        // class. The request code has to match the one D5AppointmentCleaningActivity checks in
        // onActivityResult.
        Intent intent = new Intent(context, ActivityReplaceManager.get(D5AddAppointmentActivity.class));
        intent.putExtra("D5AddTimerCleaningBean", timerCleaningBean);
        context.startActivityForResult(intent, 12562);
    }
}
