/*
 * Lets the user pick a start date and, when the switch is on, an end date for records, and returns
 * the choice as a RecordCustomTimeBean. initData registers the switch listener, reads the incoming
 * bean and fills both pickers, preloading dates from the bean or from the current time. Each
 * picker's callback writes its year, month and day parts into the matching fields. Leaving through
 * the title bar or the back key calls setTimeResult. It joins those parts into whole-day bounds,
 * checks their order and sends the bean back under "skip_result".
 */
package com.ps.app.lib_smart_lock.t3.activity;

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
import com.ps.app.lib_smart_lock.t3.bean.RecordCustomTimeBean;
import com.ps.app.lib_smart_lock.t3.ui.T3TimeView;
import com.ps.app.lib_smart_lock.t3.utils.T3TimeUtils;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

/*
* 记录类_自定义时间设置界面
* */
public class T3RecordCustomTimeActivity extends BaseActivity {
    private SwitchButton switchButton;
    private T3TimeView startTimeView;
    private T3TimeView endTimeView;
    /**
     * True while an end date is wanted; setTimeResult uses it to choose between returning a range
     * and returning a single day.
     */
    private boolean hasEndTime;
    /**
     * Picker parts as written by the callbacks: year and month end in "/" and day has no suffix,
     * so joining year, month and day gives a yyyy/MM/dd date. They stay null until a callback
     * assigns them.
     */
    private String yearStart, mouthStart, dayStart;
    private String yearEnd, mouthEnd, dayEnd;
    /**
     * Matches the strings built in setTimeResult, which are a joined date plus " 00:00" or "
     * 23:59".
     */
    private String pattern;
    private RecordCustomTimeBean recordCustomTimeBean;

    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t3_record_time;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        Titlebar titlebar = findViewById(R.id.title_bar);
        // The title bar's left action goes through setTimeResult, like the back key, so both exits
        // pass the same order check and return the same result.
        titlebar.setLeftTitleClickListener(v -> setTimeResult());
        switchButton = findViewById(R.id.switch_button);
        startTimeView = findViewById(R.id.time_view_start);
        endTimeView = findViewById(R.id.time_view_end);
        startTimeView.setRecordSelect(true);
        endTimeView.setRecordSelect(true);
        pattern = "yyyy/MM/dd HH:mm";
    }

    @Override
    public void initData() {
        // Registered before the pickers are filled, so every later toggle by the user keeps
        // hasEndTime and the end picker's visibility in step.
        switchButton.setOnCheckedChangeListener((view, isChecked) -> {
            hasEndTime = isChecked;
            endTimeView.setVisibility(hasEndTime ? View.VISIBLE : View.GONE);
        });


        // The bean may be absent; both setters then fall back to the current time.
        recordCustomTimeBean = (RecordCustomTimeBean) getIntent().getSerializableExtra("CustomTimeBean");
        setStartTimeViewData();
        setEndTimeViewData();
    }


    private void setStartTimeViewData() {
        List<String> years = new ArrayList<>();
        List<String> mouths = new ArrayList<>();
        List<String> days = new ArrayList<>();
        // TimeUtils' default format begins with yyyy-MM-dd, so the substrings below take the year
        // from 0-4, the month from 5-7 and the day from 8-10.
        String currentTime = recordCustomTimeBean != null ?
                TimeUtils.millis2String(recordCustomTimeBean.getStartTimer())
                :
                TimeUtils.getNowString();
        String currentYear = currentTime.substring(0, 4);
        String currentMouth = currentTime.substring(5, 7);
        String currentDay = currentTime.substring(8, 10);
        LogUtils.d(" currentTime = " + TimeUtils.getNowString());
        LogUtils.d(" currentYear = " + currentYear + " , currentMouth = " + currentMouth + " , currentDay = " + currentDay);

        // Stays -1 when the year is not in T3TimeUtils' list, and is passed to setDefaultData as
        // it is; month and day follow the same rule.
        int defultYear = -1;
        List<String> yearData = T3TimeUtils.getYearData();
        for (int i = 0; i < yearData.size(); i++) {
            if (TextUtils.equals(currentYear, yearData.get(i))) {
                defultYear = i;
            }
            // Each item is shown with its unit string appended; the callbacks strip that string
            // again.
            years.add(yearData.get(i) + getResources().getString(R.string.lib_smart_lock_t1_a_07_09));
        }
        int defultMouth = -1;
        List<String> mouthData = T3TimeUtils.getMouthData();
        for (int i = 0; i < mouthData.size(); i++) {
            if (TextUtils.equals(currentMouth, mouthData.get(i))) {
                defultMouth = i;
            }
            mouths.add(mouthData.get(i) + getResources().getString(R.string.lib_smart_lock_t1_a_07_10));
        }
        int defultDay = -1;
        List<String> dayData = T3TimeUtils.getDayData();
        for (int i = 0; i < dayData.size(); i++) {
            if (TextUtils.equals(currentDay, dayData.get(i))) {
                defultDay = i;
            }
            days.add(dayData.get(i) + getResources().getString(R.string.lib_smart_lock_t1_a_07_11));
        }


        startTimeView.setYear(years);
        startTimeView.setMouth(mouths);
        startTimeView.setDay(days);

        startTimeView.setTimeViewCallback(new T3TimeView.TimeViewCallback() {
            @Override
            public void year(String year) {
                // The year unit suffix becomes "/", so an item YYYY plus suffix gives "YYYY/".
                // Month does the same and day just drops its suffix, so joining the three gives
                // "YYYY/MM/DD".
                yearStart = year.replace(getResources().getString(R.string.lib_smart_lock_t1_a_07_09), "/");
            }

            @Override
            public void mouth(String mouth) {
                mouthStart = mouth.replace(getResources().getString(R.string.lib_smart_lock_t1_a_07_10), "/");
            }

            @Override
            public void day(String day) {
                dayStart = day.replace(getResources().getString(R.string.lib_smart_lock_t1_a_07_11), "");
            }
        });
        // Preselects the indexes found above; the calls after it pass the initial values, with
        // month and day carrying their unit suffix and year without one.
        startTimeView.setDefaultData(defultYear, defultMouth, defultDay, -1, -1);
        startTimeView.setOldYearList(currentYear);
        startTimeView.setOldMouthList(currentMouth + getResources().getString(R.string.lib_smart_lock_t1_a_07_10));
        startTimeView.setOldDayList(currentDay + getResources().getString(R.string.lib_smart_lock_t1_a_07_11));
    }


    private void setEndTimeViewData() {
        List<String> years = new ArrayList<>();
        List<String> mouths = new ArrayList<>();
        List<String> days = new ArrayList<>();
        String currentTime;
        // An end date is preloaded only when a bean exists and is not a single day; it then turns
        // the switch on and shows the end picker. Otherwise the end picker starts at the current
        // date and hasEndTime is left unchanged.
        if (recordCustomTimeBean != null && !recordCustomTimeBean.isOnDay()) {
            currentTime = TimeUtils.millis2String(recordCustomTimeBean.getEndTimer());
            switchButton.setChecked(true);
            hasEndTime = true;
            endTimeView.setVisibility(View.VISIBLE);
        } else {
            currentTime = TimeUtils.getNowString();
        }


        String currentYear = currentTime.substring(0, 4);
        String currentMouth = currentTime.substring(5, 7);
        String currentDay = currentTime.substring(8, 10);

        LogUtils.d(" currentTime = " + TimeUtils.getNowString());
        LogUtils.d(" currentYear = " + currentYear + " , currentMouth = " + currentMouth + " , currentDay = " + currentDay);

        int defultYear = -1;
        List<String> yearData = T3TimeUtils.getYearData();
        for (int i = 0; i < yearData.size(); i++) {
            if (TextUtils.equals(currentYear, yearData.get(i))) {
                defultYear = i;
            }
            years.add(yearData.get(i) + getResources().getString(R.string.lib_smart_lock_t1_a_07_09));
        }
        int defultMouth = -1;
        List<String> mouthData = T3TimeUtils.getMouthData();
        for (int i = 0; i < mouthData.size(); i++) {
            if (TextUtils.equals(currentMouth, mouthData.get(i))) {
                defultMouth = i;
            }
            mouths.add(mouthData.get(i) + getResources().getString(R.string.lib_smart_lock_t1_a_07_10));
        }
        int defultDay = -1;
        List<String> dayData = T3TimeUtils.getDayData();
        for (int i = 0; i < dayData.size(); i++) {
            if (TextUtils.equals(currentDay, dayData.get(i))) {
                defultDay = i;
            }
            days.add(dayData.get(i) + getResources().getString(R.string.lib_smart_lock_t1_a_07_11));
        }


        endTimeView.setYear(years);
        endTimeView.setMouth(mouths);
        endTimeView.setDay(days);

        endTimeView.setTimeViewCallback(new T3TimeView.TimeViewCallback() {
            @Override
            public void year(String year) {
                yearEnd = year.replace(getResources().getString(R.string.lib_smart_lock_t1_a_07_09), "/");
            }

            @Override
            public void mouth(String mouth) {
                mouthEnd = mouth.replace(getResources().getString(R.string.lib_smart_lock_t1_a_07_10), "/");
            }

            @Override
            public void day(String day) {
                dayEnd = day.replace(getResources().getString(R.string.lib_smart_lock_t1_a_07_11), "");
            }
        });

        endTimeView.setDefaultData(defultYear, defultMouth, defultDay, -1, -1);
        endTimeView.setOldYearList(currentYear);
        endTimeView.setOldMouthList(currentMouth + getResources().getString(R.string.lib_smart_lock_t1_a_07_10));
        endTimeView.setOldDayList(currentDay + getResources().getString(R.string.lib_smart_lock_t1_a_07_11));
    }

    /*
     * 返回结果
     * */
    private void setTimeResult() {

        String startTime;
        String endTime;
        LogUtils.d(" yearStart = " + yearStart + " , mouthStart = " + mouthStart + " , dayStart = " + dayStart);
        LogUtils.d(" yearEnd = " + yearEnd + " , mouthEnd = " + mouthEnd + " , dayEnd = " + dayEnd);
        LogUtils.d(" hasEndTime = " + hasEndTime);
        RecordCustomTimeBean customTimeBean;
        if (hasEndTime) {
            // Both bounds cover whole days: the start is 00:00 and the end is 23:59 of the picked
            // dates. Example: the same date for both gives an end 23 h 59 min after the start, so
            // the check below passes and onDay becomes true.
            startTime = yearStart + mouthStart + dayStart + " 00:00";
            endTime = yearEnd + mouthEnd + dayEnd + " 23:59";

            long nowStartTime = TimeUtils.string2Millis(startTime, pattern);
            long nowEndTime = TimeUtils.string2Millis(endTime, pattern);

            // A reversed range shows a toast and returns without a result, so the screen stays
            // open.
            if (nowEndTime < nowStartTime) {
                ToastUtils.getDefaultMaker().show(getString(R.string.lib_smart_lock_t1_a_11_60));
                return;
            }

            customTimeBean = new RecordCustomTimeBean();
            // onDay is decided by comparing the joined date strings, not the millis.
            customTimeBean.setOnDay(TextUtils.equals(yearStart + mouthStart + dayStart, yearEnd + mouthEnd + dayEnd));
            customTimeBean.setStartTimer(nowStartTime);
            customTimeBean.setEndTimer(nowEndTime);
        } else {
            startTime = yearStart + mouthStart + dayStart + " 00:00";
            long nowStartTime = TimeUtils.string2Millis(startTime, pattern);
            // Without an end date, T3TimeUtils.getCurrentDay builds the bean from the start of the
            // picked day.
            customTimeBean = T3TimeUtils.getCurrentDay(nowStartTime);
        }


        Intent intent = new Intent();
        // Callers read the bean under "skip_result" together with RESULT_OK.
        intent.putExtra("skip_result", customTimeBean);
        LogUtils.d(" hasEndTime = " + JSON.toJSONString(customTimeBean));
        setResult(RESULT_OK, intent);
        finish();
    }

    /*
     * 重写返回键
     * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed here: setTimeResult sets the result and finishes, or on a
            // reversed range shows the toast and leaves the screen open.
            setTimeResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
     * 外部调用
     * activity : 当前界面
     * customTimeBean : 上个界面传来的自定义时间类
     * */
    public static void skip(Activity activity, RecordCustomTimeBean customTimeBean) {
        // ActivityReplaceManager.get picks the class that is actually launched. The bean, which
        // may be null, is sent under "CustomTimeBean", and the result comes back with request code
        // 12562.
        Intent intent = new Intent(activity, ActivityReplaceManager.get(T3RecordCustomTimeActivity.class));
        intent.putExtra("CustomTimeBean", customTimeBean);
        activity.startActivityForResult(intent, 12562);
    }
}
