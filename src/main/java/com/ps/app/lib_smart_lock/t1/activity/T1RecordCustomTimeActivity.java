/*
 * Lets the user pick either a single day or a start and end day on two year/month/day pickers, and
 * returns the choice as a RecordCustomTimeBean result. initData fills both pickers, defaulting to
 * the dates in an incoming bean or to today, and a switch shows or hides the end picker. Each
 * picker's callbacks store its selection, stripped of the display suffixes, in six string fields.
 * setTimeResult runs from the title bar's left button or the back key. It joins those pieces into
 * "yyyy/MM/dd HH:mm" strings, turns them into milliseconds, and sends the bean back under
 * "skip_result" before finishing.
 */
package com.ps.app.lib_smart_lock.t1.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.t1.bean.RecordCustomTimeBean;
import com.ps.app.lib_smart_lock.t1.ui.T1TimeView;
import com.ps.app.lib_smart_lock.t1.utils.T1TimeUtils;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class T1RecordCustomTimeActivity extends BaseActivity {


    private SwitchButton switchButton;
    /**
     * Mirrors the switch state; true makes setTimeResult build a start-to-end range, false a
     * single day.
     */
    private boolean hasEndTime;
    private RecordCustomTimeBean recordCustomTimeBean;
    private T1TimeView startTimeView;
    private T1TimeView endTimeView;
    /**
     * Has to match the strings setTimeResult builds from the picker fields, which come out as year
     * + "/" + month + "/" + day.
     */
    private String pattern;

    /**
     * Set only by the start picker's callbacks: year and month keep a trailing "/" and day has
     * none, so joining the three gives the date part of pattern.
     */
    private String yearStart;
    private String mouthStart;
    private String dayStart;
    /**
     * Same pieces for the end picker, read only when hasEndTime is true.
     */
    private String yearEnd;
    private String mouthEnd;
    private String dayEnd;

    /**
     * Callers get the answer through onActivityResult with request code 12562, and the bean under
     * the extra "skip_result"; a null bean makes both pickers start at today.
     */
    public static void skip(Activity activity, RecordCustomTimeBean recordCustomTimeBean) {
        Intent intent = new Intent(activity, ActivityReplaceManager.get(T1RecordCustomTimeActivity.class));
        intent.putExtra("CustomTimeBean", recordCustomTimeBean);
        activity.startActivityForResult(intent, 12562);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t1_record_time;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        Titlebar titlebar = findViewById(R.id.title_bar);
        // Tapping the title bar's left button runs the same check-and-return path as the back key.
        titlebar.setLeftTitleClickListener(view -> setTimeResult());
        switchButton = findViewById(R.id.switch_button);
        startTimeView = findViewById(R.id.time_view_start);
        endTimeView = findViewById(R.id.time_view_end);
        pattern = "yyyy/MM/dd HH:mm";
    }

    @Override
    public void initData() {
        // Registered before setEndTimeViewData, which may turn the switch on for a saved range.
        switchButton.setOnCheckedChangeListener((view, isChecked) -> {
            hasEndTime = isChecked;
            endTimeView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        });
        // May be null when the caller passed no bean; both setup methods check for that.
        recordCustomTimeBean = (RecordCustomTimeBean) getIntent().getSerializableExtra("CustomTimeBean");
        setStartTimeViewData();
        setEndTimeViewData();
    }

    /**
     * 设置选取开始时间数据
     */
    private void setStartTimeViewData() {
        List<String> yearShowData = new ArrayList<>();
        List<String> mouthShowData = new ArrayList<>();
        List<String> dayShowData = new ArrayList<>();
        // The -1 values stay when the chosen date's year, month or day is not in the lists from
        // T1TimeUtils, and are then passed to setDefaultData as they are; the two time indices are
        // always -1 here.
        int defaultYear = -1, defaultMouth = -1, defaultDay = -1;
        int defaultTimeStart = -1, defaultTimeEnd = -1;
        String currentTime;
        if (recordCustomTimeBean != null) {
            currentTime = TimeUtils.millis2String(recordCustomTimeBean.getStartTimer());
        } else {
            currentTime = TimeUtils.getNowString();
        }
        // The fixed offsets rely on TimeUtils' default "yyyy-MM-dd HH:mm:ss" format: characters
        // 0-3 are the year, 5-6 the month and 8-9 the day. Month and day keep their leading zero
        // (for example "03") and must match the list entries exactly.
        String currentYear = currentTime.substring(0, 4);
        String currentMouth = currentTime.substring(5, 7);
        String currentDay = currentTime.substring(8, 10);
        LogUtils.d(" currentTime = " + TimeUtils.getNowString());
        LogUtils.d(" currentYear = " + currentYear + " , currentMouth = " + currentMouth + " , currentDay = " + currentDay);
        List<String> yearTimeData = T1TimeUtils.getYearData();
        // Each entry gets the localized year suffix for display, and the index whose raw value
        // equals currentYear becomes the default.
        for (int i = 0; i < yearTimeData.size(); i++) {
            if (TextUtils.equals(currentYear, yearTimeData.get(i))) {
                defaultYear = i;
            }
            yearShowData.add(yearTimeData.get(i) + getResources().getString(R.string.lib_smart_lock_t1_a_07_09));
        }
        List<String> mouthTimeData = T1TimeUtils.getMouthData();
        for (int i = 0; i < mouthTimeData.size(); i++) {
            if (TextUtils.equals(currentMouth, mouthTimeData.get(i))) {
                defaultMouth = i;
            }
            mouthShowData.add(mouthTimeData.get(i) + getResources().getString(R.string.lib_smart_lock_t1_a_07_10));
        }
        List<String> dayTimeData = T1TimeUtils.getDayData();
        for (int i = 0; i < dayTimeData.size(); i++) {
            if (TextUtils.equals(currentDay, dayTimeData.get(i))) {
                defaultDay = i;
            }
            dayShowData.add(dayTimeData.get(i) + getResources().getString(R.string.lib_smart_lock_t1_a_07_11));
        }
        startTimeView.setYear(yearShowData);
        startTimeView.setMouth(mouthShowData);
        startTimeView.setDay(dayShowData);
        startTimeView.setTimeViewCallback(new T1TimeView.TimeViewCallback() {
            @Override
            public void year(String yearSelectedData) {
                // Swapping the suffix for "/" turns a year item back into "yyyy/". The month
                // callback does the same, while the day callback drops its suffix, so a month "03"
                // and a day "05" end up as "03/" and "05".
                yearStart = yearSelectedData.replace(getResources().getString(R.string.lib_smart_lock_t1_a_07_09), "/");
            }

            @Override
            public void mouth(String mouthSelectedData) {
                mouthStart = mouthSelectedData.replace(getResources().getString(R.string.lib_smart_lock_t1_a_07_10), "/");
            }

            @Override
            public void day(String daySelectedData) {
                dayStart = daySelectedData.replace(getResources().getString(R.string.lib_smart_lock_t1_a_07_11), "");
            }
        });
        startTimeView.setDefaultData(defaultYear, defaultMouth, defaultDay, defaultTimeStart, defaultTimeEnd);
    }

    /**
     * 设置选取结束时间数据
     */
    private void setEndTimeViewData() {
        List<String> yearShowData = new ArrayList<>();
        List<String> mouthShowData = new ArrayList<>();
        List<String> dayShowData = new ArrayList<>();
        int defaultYear = -1, defaultMouth = -1, defaultDay = -1;
        int defaultTimeStart = -1, defaultTimeEnd = -1;
        String currentTime;
        // No bean, or a bean marked as one day, leaves the end picker at today and the switch as
        // it was. Otherwise the end picker starts at the saved end date, and the switch, the flag
        // and the view are all set directly, without relying on the listener.
        if (recordCustomTimeBean == null || recordCustomTimeBean.isOnDay()) {
            currentTime = TimeUtils.getNowString();
        } else {
            currentTime = TimeUtils.millis2String(recordCustomTimeBean.getEndTimer());
            switchButton.setChecked(true);
            hasEndTime = true;
            endTimeView.setVisibility(View.VISIBLE);
        }
        String currentYear = currentTime.substring(0, 4);
        String currentMouth = currentTime.substring(5, 7);
        String currentDay = currentTime.substring(8, 10);
        LogUtils.d(" currentTime = " + TimeUtils.getNowString());
        LogUtils.d(" currentYear = " + currentYear + " , currentMouth = " + currentMouth + " , currentDay = " + currentDay);
        List<String> yearTimeData = T1TimeUtils.getYearData();
        for (int i = 0; i < yearTimeData.size(); i++) {
            if (TextUtils.equals(currentYear, yearTimeData.get(i))) {
                defaultYear = i;
            }
            yearShowData.add(yearTimeData.get(i) + getResources().getString(R.string.lib_smart_lock_t1_a_07_09));
        }
        List<String> mouthTimeData = T1TimeUtils.getMouthData();
        for (int i = 0; i < mouthTimeData.size(); i++) {
            if (TextUtils.equals(currentMouth, mouthTimeData.get(i))) {
                defaultMouth = i;
            }
            mouthShowData.add(mouthTimeData.get(i) + getResources().getString(R.string.lib_smart_lock_t1_a_07_10));
        }
        List<String> dayTimeData = T1TimeUtils.getDayData();
        for (int i = 0; i < dayTimeData.size(); i++) {
            if (TextUtils.equals(currentDay, dayTimeData.get(i))) {
                defaultDay = i;
            }
            dayShowData.add(dayTimeData.get(i) + getResources().getString(R.string.lib_smart_lock_t1_a_07_11));
        }
        endTimeView.setYear(yearShowData);
        endTimeView.setMouth(mouthShowData);
        endTimeView.setDay(dayShowData);
        endTimeView.setTimeViewCallback(new T1TimeView.TimeViewCallback() {
            @Override
            public void year(String yearSelectedData) {
                yearEnd = yearSelectedData.replace(getResources().getString(R.string.lib_smart_lock_t1_a_07_09), "/");
            }

            @Override
            public void mouth(String mouthSelectedData) {
                mouthEnd = mouthSelectedData.replace(getResources().getString(R.string.lib_smart_lock_t1_a_07_10), "/");
            }

            @Override
            public void day(String daySelectedData) {
                dayEnd = daySelectedData.replace(getResources().getString(R.string.lib_smart_lock_t1_a_07_11), "");
            }
        });
        endTimeView.setDefaultData(defaultYear, defaultMouth, defaultDay, defaultTimeStart, defaultTimeEnd);
    }

    /**
     * 得到结果进行回调
     */
    private void setTimeResult() {
        LogUtils.d(" yearStart = " + yearStart + " , mouthStart = " + mouthStart + " , dayStart = " + dayStart);
        LogUtils.d(" yearEnd = " + yearEnd + " , mouthEnd = " + mouthEnd + " , dayEnd = " + dayEnd);
        LogUtils.d(" hasEndTime = " + hasEndTime);
        RecordCustomTimeBean recordCustomTimeBean;
        if (hasEndTime) {
            // The start is taken at 00:00 of its day and the end at 23:59 of its day, so picking
            // the same day twice gives a span of 23 hours 59 minutes and passes the check below.
            long startTime = TimeUtils.string2Millis(yearStart + mouthStart + dayStart + " 00:00", pattern);
            long endTime = TimeUtils.string2Millis(yearEnd + mouthEnd + dayEnd + " 23:59", pattern);
            // On an invalid range it shows a toast and returns without finishing. From the back
            // key, the screen then stays open.
            if (endTime < startTime) {
                ToastUtils.getDefaultMaker().show(getString(R.string.lib_smart_lock_t1_a_11_60));
                return;
            } else {
                recordCustomTimeBean = new RecordCustomTimeBean();
                // onDay is true only when the two joined date strings are equal;
                // setEndTimeViewData reads it on the next visit to decide whether to reopen with
                // the switch on.
                recordCustomTimeBean.setOnDay(TextUtils.equals(yearStart + mouthStart + dayStart, yearEnd + mouthEnd + dayEnd));
                recordCustomTimeBean.setStartTimer(startTime);
                recordCustomTimeBean.setEndTimer(endTime);
            }
        } else {
            // With the switch off, only the start picker counts; its midnight time goes to
            // T1TimeUtils.getCurrentDay, which builds the bean that is returned.
            long currentTime = TimeUtils.string2Millis(yearStart + mouthStart + dayStart + " 00:00", pattern);
            recordCustomTimeBean = T1TimeUtils.getCurrentDay(currentTime);
        }
        Intent intent = new Intent();
        // The key must match what the caller reads in onActivityResult.
        intent.putExtra("skip_result", recordCustomTimeBean);
        LogUtils.d(" hasEndTime = " + JSON.toJSONString(recordCustomTimeBean));
        setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true keeps the base class from handling the back key, so it ends only through
        // setTimeResult.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setTimeResult();
            return true;
        }
        // The back key finishes here through setTimeResult. Other keys go on to the default
        // handling.
        return super.onKeyDown(keyCode, event);
    }
}
