/*
 * Edits one scheduled cleaning timer for the sweeper, either creating a new one or updating an
 * existing one, as the D5AddTimerCleaningBean passed in through skip decides. initData fills the
 * shared fields time, loops and wordMode from the bean or from defaults. The rows then let the
 * user change the mode and time through popups and the repeat days through
 * Sweeper830RepeatActivity. The title bar's right button sends everything to the presenter, which
 * answers through timerSuccess or timerFailed; success returns RESULT_OK to the caller.
 */
package com.caldator.rg.sweeper.sweeper830.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.sweeper830.bean.D5AddTimerCleaningBean;
import com.caldator.rg.sweeper.sweeper830.model.D5AddAppointmentModel;
import com.caldator.rg.sweeper.sweeper830.popup.Sweeper830AppointmentModePopWindow;
import com.caldator.rg.sweeper.sweeper830.popup.Sweeper830AppointmentTimePopWindow;
import com.caldator.rg.sweeper.sweeper830.presenter.D5AddAppointmentPresenter;
import com.caldator.rg.sweeper.sweeper830.utils.Sweeper830Utils;
import com.caldator.rg.sweeper.sweeper830.view.D5AddAppointmentView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Sweeper830AddAppointmentActivity extends BaseMvpActivity<D5AddAppointmentModel, D5AddAppointmentView, D5AddAppointmentPresenter>
        implements View.OnClickListener, D5AddAppointmentView {

    private LinearLayout rg_sweeper_ll1,rg_sweeper_ll2,rg_sweeper_ll3;
    protected TextView rg_sweeper_cleaning_time;
    private TextView rg_sweeper_cleaning_mode;
    private TextView rg_sweeper_cleaning_repeat;
    private TextView rg_sweeper_suction_tv;
    private TextView rg_sweeper_water_tv;
    /**
     * Start time as shown on screen, "00:00" for a new timer; it is sent unchanged as the "time"
     * entry of the saved payload.
     */
    protected String time;
    private String dpiValue;
    /**
     * Repeat pattern as a string of single digits, one per periodList entry; initData and
     * onActivityResult keep the two in step.
     */
    private String loops;
    /**
     * Cleaning mode value stored under dp key "25" of the timer payload, "smart" for a new timer.
     */
    private String wordMode;
    /**
     * Set only when editing; for a new timer it stays null and saveTimer uses addTimer instead.
     */
    private String timerId;
    private boolean isUpdateTimer;
    /**
     * The digits of loops as integers, the form passed to and returned from the repeat screen.
     */
    private List<Integer> periodList = new ArrayList<>();

    @Override
    public int onBindLayout() {
        return R.layout.activity_sweeper830_add_appointmen;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public D5AddAppointmentPresenter initPresenter() {
        return new D5AddAppointmentPresenter(this);
    }

    @Override
    public void initView() {
        Titlebar titlebar = findViewById(R.id.title_bar);
        titlebar.setLeftTitleClickListener((v) -> {
            finish();
        });
        titlebar.setRightTitleClickListener((v) -> {
            saveTimer();
        });

        rg_sweeper_ll1 = (LinearLayout) findViewById(R.id.rg_sweeper_ll1);
        rg_sweeper_ll2 = (LinearLayout) findViewById(R.id.rg_sweeper_ll2);
        rg_sweeper_ll3 = (LinearLayout) findViewById(R.id.rg_sweeper_ll3);

        rg_sweeper_cleaning_mode = (TextView) findViewById(R.id.rg_sweeper_cleaning_mode);
        rg_sweeper_cleaning_time = (TextView) findViewById(R.id.rg_sweeper_cleaning_time);
        rg_sweeper_cleaning_repeat = (TextView) findViewById(R.id.rg_sweeper_cleaning_repeat);
        rg_sweeper_suction_tv = (TextView) findViewById(R.id.rg_sweeper_suction_tv);
        rg_sweeper_water_tv = (TextView) findViewById(R.id.rg_sweeper_water_tv);


        rg_sweeper_ll1.setOnClickListener(this);
        rg_sweeper_ll2.setOnClickListener(this);
        rg_sweeper_ll3.setOnClickListener(this);
    }

    @Override
    public void initData() {

        // The extra is required: skip always puts one, and without it intent is null and the next
        // line throws.
        D5AddTimerCleaningBean intent = (D5AddTimerCleaningBean) getIntent().getSerializableExtra("D5AddTimerCleaningBean");
        isUpdateTimer = intent.isUpdateTimer();
        if (isUpdateTimer) {
            time = intent.getTime();
            dpiValue = intent.getDpiValue();
            loops = intent.getLoops();
            timerId = intent.getTimerId();
            // In edit mode the mode is read back out of the timer's stored dp JSON, not taken from
            // a bean field.
            wordMode = getWordMode();
        } else {
            time = "00:00";
            // Seven zero digits as the default repeat pattern, which the loop below turns into
            // seven zero entries of periodList.
            loops = "0000000";
            wordMode = "smart";
        }
        LogUtils.d("loops = " + loops);
        // Each character becomes one entry, e.g. "0100001" gives [0, 1, 0, 0, 0, 0, 1]; a
        // non-digit character makes Integer.valueOf throw NumberFormatException.
        for (int i = 0; i < loops.length(); i++) {
            periodList.add(Integer.valueOf(String.valueOf(loops.charAt(i))));
        }

        LogUtils.d("loops = " + periodList);

        rg_sweeper_cleaning_mode.setText(Sweeper830Utils.getModeName(this, wordMode));
        rg_sweeper_cleaning_time.setText(time);
        rg_sweeper_cleaning_repeat.setText(Sweeper830Utils.getLoopsWeek(this, loops));
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rg_sweeper_ll1) {
            // The popup opens with the current mode preselected through getModePosition; wordMode
            // is replaced only when the listener fires, so dismissing the popup leaves it
            // unchanged.
            Sweeper830AppointmentModePopWindow mode = new Sweeper830AppointmentModePopWindow(this, Sweeper830Utils.getModePosition(wordMode));
            mode.show(v);
            mode.setPopClickListener((wordMode) -> {
                this.wordMode = wordMode;
                rg_sweeper_cleaning_mode.setText(Sweeper830Utils.getModeName(this, wordMode));
            });
        } else if (i == R.id.rg_sweeper_ll2) {
            selectTimeClick(v);
        } else if (i == R.id.rg_sweeper_ll3) {
            // The chosen days come back through onActivityResult, not through a listener.
            Sweeper830RepeatActivity.skip(this, periodList);
        }
    }

    /**
     * Protected so a subclass can override it; the popup is prefilled with the current time and
     * writes the picked value back to both the field and the label.
     */
    protected void selectTimeClick(View v) {
        Sweeper830AppointmentTimePopWindow time = new Sweeper830AppointmentTimePopWindow(this);
        time.setTime(this.time);
        time.show(v);
        time.setPopClickListener((time1) -> {
            this.time = time1;
            rg_sweeper_cleaning_time.setText(time1);
        });
    }

    /**
     * Both branches build the payload at click time, so it carries the current mode and time; the
     * outcome arrives later in timerSuccess or timerFailed.
     */
    private void saveTimer() {
        if (isUpdateTimer) {
            mPresenter.updateTimer(timerId, getTimerDps(), loops);
        } else {
            mPresenter.addTimer(getTimerDps(), loops);
        }
    }

    /**
     * Builds the JSON sent as the timer body: the mode nested under "dps" with key "25", plus the
     * time. With the defaults it holds dps {"25":"smart"} and time "00:00".
     */
    private String getTimerDps() {
        Map<String, Object> dpsMap = new LinkedHashMap<>(2);
        dpsMap.put("25", wordMode);

        Map<String, Object> result = new LinkedHashMap<>(2);
        result.put("dps", JSON.toJSON(dpsMap));
        result.put("time", time);
        return JSON.toJSONString(result);
    }


    /**
     * Parses dpiValue as a JSON object and returns the string under key "25"; a null or malformed
     * dpiValue, or a non-string value there, makes this throw.
     */
    private String getWordMode() {
        return (String) JSON.parseObject(dpiValue, Map.class).get("25");
    }


    private String getSuction() {
        return (String) JSON.parseObject(dpiValue, Map.class).get("27");
    }


    private String getWater() {
        return (String) JSON.parseObject(dpiValue, Map.class).get("60");
    }

    /**
     * Started for result with request code 12562, which Sweeper830AppointmentCleaningActivity
     * checks so it can reload its list after a successful save.
     */
    public static void skip(Activity context, D5AddTimerCleaningBean bean) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(Sweeper830AddAppointmentActivity.class));
        intent.putExtra("D5AddTimerCleaningBean", bean);
        context.startActivityForResult(intent, 12562);
    }

    @Override
    public void timerSuccess() {
        LogUtils.d("定时任务增加或者修改成功");
        // RESULT_OK is what tells the calling list screen to refresh.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void timerFailed(String errMsg) {
        // The screen stays open, so the user can retry with the same values.
        ToastUtils.getDefaultMaker().show(errMsg);
        LogUtils.d("定时任务增加或者修改失败");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply with request code 1 is taken as the repeat screen's answer; other
        // results leave periodList and loops untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            periodList.clear();
            ArrayList<Integer> loops = (ArrayList<Integer>) data.getSerializableExtra("loopsList");
            periodList.addAll(loops);
            this.loops = "";
            // Rebuilds loops by concatenating the entries, e.g. [1, 0, 1, 0, 0, 0, 1] becomes
            // "1010001".
            for (int l : periodList) {
                this.loops = this.loops.concat(String.valueOf(l));
            }
            rg_sweeper_cleaning_repeat.setText(Sweeper830Utils.getLoopsWeek(this, this.loops));
            LogUtils.d("LOOPS_RESULT = " + loops);
        }
    }
}
