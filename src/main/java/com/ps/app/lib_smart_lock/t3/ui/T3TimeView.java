/*
 * Provides a scrolling date-time picker of five wheels (year, month, day, hour, minute) that trims
 * each lower wheel whenever a higher one changes. Callers fill each wheel through setYear … setMin
 * and then call setDefaultData; a selection on any wheel rebuilds the wheels below it through the
 * setOld…List methods and then reports the chosen string to the TimeViewCallback. When the first
 * entry of each higher wheel is chosen, the lower wheels start at the present month, day, hour or
 * minute. When the last entry of each higher wheel is chosen, they end there. The positions stored
 * by setDefaultData decide which of these rebuilds run at all.
 */
package com.ps.app.lib_smart_lock.t3.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.t3.utils.T3TimeUtils;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Each rebuild reads the full lists kept in the fields below and also the wheels' current
 * positions, so every wheel the listeners touch must already have been given its data.
 */
public class T3TimeView extends RelativeLayout {

    /**
     * One style object is built in initView and applied to all five wheels.
     */
    private WheelView.WheelViewStyle wheelStyle;
    private Context context;
    /**
     * Public and also set through setTimeViewCallback; every listener checks it for null before
     * use.
     */
    public TimeViewCallback callback;

    private WheelView<String> year;
    private WheelView<String> mouth;
    private WheelView<String> day;
    private WheelView<String> hour;
    private WheelView<String> min;


    /**
     * These are the full, unfiltered lists from the setters. Filtered copies go only to the
     * wheels, so a later rebuild can restore entries removed by an earlier one.
     */
    private List<String> yearList;
    private List<String> mouthList;
    private List<String> dayList;
    private List<String> hourList;
    private List<String> minList;
    /**
     * Values from setDefaultData; -1 in one of them makes setOldDayList, setOldHourList and
     * setOldMinList return without rebuilding.
     */
    private int yearPosition;
    private int mouthPosition;
    private int dayPosition;
    private int hourPosition;
    private int minPosition;
    /**
     * Read by setYear when it runs, to replace the year data, and by the year and month listeners
     * when they fire, so set it before setYear.
     */
    private boolean isRecordSelect = false;

    public T3TimeView(Context context) {
        super(context);
        this.context = context;
        loadView();
    }

    public T3TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadView();
    }

    /**
     * Inflating with this as the root attaches the layout to this view, so initView finds the
     * wheels inside it.
     */
    private void loadView() {
        View view = LayoutInflater.from(context).inflate(R.layout.ui_smart_lock_t3_time, this);
        initView(view);
    }

    private void initView(View view) {
        year = view.findViewById(R.id.wheel_year);
        mouth = view.findViewById(R.id.wheel_mouth);
        day = view.findViewById(R.id.wheel_day);
        hour = view.findViewById(R.id.wheel_hour);
        min = view.findViewById(R.id.wheel_min);

        wheelStyle = new WheelView.WheelViewStyle();
        wheelStyle.selectedTextColor = context.getResources().getColor(R.color.color_252525);//设置选中条目的文本颜色
        wheelStyle.textColor = context.getResources().getColor(R.color.color_5a5a5a);//设置未被选中条目的文本颜色
        wheelStyle.holoBorderColor = context.getResources().getColor(R.color.color_999999);//设置条目选中框的颜色
        // The selected entry is drawn bold and larger (18) than the other entries (16).
        wheelStyle.textSize = 16;
        wheelStyle.selectedTextBold = true;
        wheelStyle.selectedTextSize = 18;
        wheelStyle.backgroundColor = Color.TRANSPARENT;
    }

    /**
     * In record mode a year change rebuilds only month and day, and a month change rebuilds only
     * day.
     */
    public void setRecordSelect(boolean isRecordSelect) {
        this.isRecordSelect = isRecordSelect;
    }

    /**
     * 重要，需要设置
     */
    public void setDefaultData(int year, int mouth, int day, int hour, int min) {
        // Stores the positions before selecting them, because the listeners that setSelection may
        // trigger read these fields to decide whether to rebuild.
        this.yearPosition = year;
        this.mouthPosition = mouth;
        this.dayPosition = day;
        this.hourPosition = hour;
        this.minPosition = min;
        // -1 leaves that wheel where it is; any other value is used as an index into the wheel's
        // current data.
        if (year != -1) {
            this.year.setSelection(year);
        }
        if (mouth != -1) {
            this.mouth.setSelection(mouth);
        }
        if (day != -1) {
            this.day.setSelection(day);
        }
        if (hour != -1) {
            this.hour.setSelection(hour);
        }
        if (min != -1) {
            this.min.setSelection(min);
        }
    }


    /**
     * The caller's list object is kept, not copied, so in record mode the clear and addAll below
     * change the list the caller passed in.
     */
    public void setYear(List<String> yearList) {
        this.yearList = yearList;
        year.setVisibility(VISIBLE);
        year.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
        year.setSkin(WheelView.Skin.None);
        year.setLoop(false);//设置是否循环滚动

        if (isRecordSelect) {
            this.yearList.clear();
            this.yearList.addAll(T3TimeUtils.getOldYearData(context));
        }
        year.setWheelData(this.yearList);  // 数据集合
        year.setWheelSize(5);
        year.setStyle(wheelStyle);//设置自定义样式
        // The cascade runs first and the callback last, so the listener sees the lower wheels
        // already trimmed for the new year.
        year.setOnWheelItemSelectedListener((position, o) -> {
            if(isRecordSelect){
                setOldMouthList(mouth.getSelectionItem());
                setOldDayList(day.getSelectionItem());
            }else {
                setMouthList(); //当点击条目，月需要调整数据
                setDayList();
                setHourList();
                setMinList();
            }

            if (callback != null)
                callback.year(o);
        });
        // Each setter starts its wheel at the first entry; setDefaultData moves it afterwards.
        year.setSelection(0);
    }

    public void setMouth(List<String> mouthList) {
        this.mouthList = mouthList;
        mouth.setVisibility(VISIBLE);
        mouth.setWheelAdapter(new ArrayWheelAdapter(context));
        mouth.setSkin(WheelView.Skin.None);
        mouth.setLoop(false);
        mouth.setWheelData(this.mouthList);
        mouth.setWheelSize(5);
        mouth.setStyle(wheelStyle);//设置自定义样式
        // Outside record mode a month change rebuilds day, hour and minute in that order, because
        // each rebuild reads the current positions of the wheels above it.
        mouth.setOnWheelItemSelectedListener((position, o) -> {
            LogUtils.d("yearNumber,mouthNumber  ");
            if(isRecordSelect){
                setOldDayList(day.getSelectionItem());
            }else {
                setDayList();
                setHourList();
                setMinList();
            }

            if (callback != null)
                callback.mouth(o);
        });
        mouth.setSelection(0);
    }

    public void setDay(List<String> dayList) {
        this.dayList = dayList;
        day.setVisibility(VISIBLE);
        day.setWheelAdapter(new ArrayWheelAdapter(context));
        day.setSkin(WheelView.Skin.None);
        day.setLoop(false);
        day.setWheelData(dayList);
        day.setWheelSize(5);
        day.setStyle(wheelStyle);//设置自定义样式
        // A day change rebuilds hour and then minute; it behaves the same way in record mode.
        day.setOnWheelItemSelectedListener((position, o) -> {
            setHourList();//当点击条目，时需要调整数据
            setMinList();
            if (callback != null)
                callback.day(o);
        });
        day.setSelection(0);
    }

    public void setHour(List<String> hourList) {
        this.hourList = hourList;
        hour.setVisibility(VISIBLE);
        hour.setWheelAdapter(new ArrayWheelAdapter(context));
        hour.setSkin(WheelView.Skin.None);
        hour.setLoop(false);
        hour.setWheelData(hourList);
        hour.setWheelSize(5);
        hour.setStyle(wheelStyle);//设置自定义样式
        // A minute change only reports to the callback, since no wheel lies below it.
        hour.setOnWheelItemSelectedListener((position, o) -> {
            setMinList();//当点击条目，分需要调整数据
            if (callback != null)
                callback.hour(o);
        });
        hour.setSelection(0);
    }

    public void setMin(List<String> minList) {
        this.minList = minList;
        min.setVisibility(VISIBLE);
        min.setWheelAdapter(new ArrayWheelAdapter(context));
        min.setSkin(WheelView.Skin.None);
        min.setLoop(false);
        min.setWheelData(minList);
        min.setWheelSize(5);
        min.setStyle(wheelStyle);//设置自定义样式
        min.setOnWheelItemSelectedListener((position, o) -> {
            if (callback != null)
                callback.min(o);
        });
        min.setSelection(0);
    }

    /**
     * Has an empty body; calling it changes nothing.
     */
    @Deprecated
    public void setNullOldTime(boolean isNow){
    }

    /**
     * These four wrappers pass each wheel's currently shown string as the value to keep selected
     * once its list is rebuilt.
     */
    private void setMouthList() {
        setOldMouthList(mouth.getSelectionItem());
    }

    private void setDayList() {
        setOldDayList(day.getSelectionItem());
    }

    private void setHourList() {
        setOldHourList(hour.getSelectionItem());
    }

    private void setMinList() {
        setOldMinList(min.getSelectionItem());
    }

    /**
     * Selects the first year whose text contains oldData as a substring. If no entry matches, the
     * year wheel stays where it was.
     */
    public void setOldYearList(String oldData) {
        for (int i = 0; i < yearList.size(); i++) {
            if (yearList.get(i).contains(oldData)) {
                this.year.setSelection(i);
                break;
            }
        }
    }

    /**
     * Rebuilds the month wheel from the full mouthList and keeps oldData selected if it survives
     * the filtering; otherwise it falls back to index 0.
     */
    public void setOldMouthList(String oldData) {
        //当前月
        int mouthNumber = Integer.parseInt(TimeUtils.millis2String(System.currentTimeMillis(), "MM"));
        int selectionPosition = 0;//对比一致
        List<String> dayList = new ArrayList<>(mouthList);
        // In the first year, the test i > mouthNumber - 2 keeps indices from mouthNumber - 1 up.
        // With the month at 5, that keeps indices 4 to 11, which is the fifth month onward.
        if (year.getCurrentPosition() == 0) {//第一年只保留当前月及之后的月份
            dayList.clear();
            for (int i = 0; i < mouthList.size(); i++) {
                if (i > mouthNumber - 2) {
                    dayList.add(mouthList.get(i));
                }
            }
        }

        // In the last year, i < month keeps indices 0 to month - 1. With the month at 5, that
        // keeps the first five months. When the year wheel has only one entry, both tests hold and
        // this list replaces the first-year one.
        if (year.getCurrentPosition() == year.getWheelCount() - 1) {
            dayList.clear();
            int nowday = Integer.parseInt(TimeUtils.millis2String(System.currentTimeMillis(), "MM"));
            for (int i = 0; i < mouthList.size(); i++) {
                if (i < nowday) {
                    dayList.add(mouthList.get(i));
                }
            }
        }
        // Keeps the last matching index.
        for (int i = 0; i < dayList.size(); i++) {
            if (TextUtils.equals(dayList.get(i), oldData)) {
                selectionPosition = i;
            }
        }

        mouth.setWheelData(dayList);
        mouth.setSelection(selectionPosition);
    }

    /**
     * Works out the month's length from the year offset and the month's place in the full list,
     * trims the day list to it, and then applies the today limits.
     */
    public void setOldDayList(String oldData) {
        if (yearPosition == -1 || mouthPosition == -1) {
            return;
        }
        // Takes the year as the present year plus the year wheel's position, so position 2 means
        // two years from now.
        int yearNumber = Integer.parseInt(TimeUtils.millis2String(System.currentTimeMillis(), "yyyy")) + year.getCurrentPosition();
        int mouthNumber = 0;

        // The month number is the 1-based index of the shown string in the full mouthList, not the
        // wheel position, because the wheel may start later than January.
        String mouthStr = mouth.getSelectionItem();
        for (int i = 0; i < mouthList.size(); i++) {
            if (TextUtils.equals(mouthStr, mouthList.get(i))) {
                mouthNumber = i + 1;
            }
        }
        // If the shown month is not found in mouthList, the day wheel is left unchanged.
        if (mouthNumber == 0) return;
        //包括400的闰年
        boolean isLeapYear = yearNumber % 400 == 0 || (yearNumber % 4 == 0 && yearNumber % 100 != 0);

        // The leap test gives 29 days to years divisible by 400 or by 4 but not by 100. Other
        // months keep the full dayList.
        int selectionPosition = 0;//对比一致
        List<String> dayList = new ArrayList<>(this.dayList);
        if (mouthNumber == 2) {
            dayList.clear();
            int dayNumber = 28;
            if (isLeapYear) {
                dayNumber = 29;
            }
            for (int i = 0; i < this.dayList.size(); i++) {
                if (i < dayNumber) {
                    dayList.add(this.dayList.get(i));
                }
            }
        }
        // For these 30-day months, keeping indices 0 to 29 drops a 31st entry.
        if(mouthNumber == 4 || mouthNumber == 6 || mouthNumber == 9 || mouthNumber == 11){
            dayList.clear();
            int dayNumber = 30;
            for (int i = 0; i < this.dayList.size(); i++) {
                if (i < dayNumber) {
                    dayList.add(this.dayList.get(i));
                }
            }
            selectionPosition = dayList.size() -1;//前一个月30有，30没有了，避免不一致，所以将最大值索引给它。
        }
        //当前天
        if (year.getCurrentPosition() == 0 && mouth.getCurrentPosition() == 0) {//当前月只保留今天及之后的日期
            // A copy is needed because dayList is cleared and then refilled from the month-trimmed
            // days.
            List<String> monthDays = new ArrayList<>(dayList);
            dayList.clear();
            int dayNumber = Integer.parseInt(TimeUtils.millis2String(System.currentTimeMillis(), "dd"));
            for (int i = 0; i < monthDays.size(); i++) {
                // With today as the 15th, i > 13 keeps indices 14 and up, so the list starts at
                // today. The selection resets to the first entry, overriding the 30-day default.
                if (i > dayNumber - 2) {
                    dayList.add(monthDays.get(i));
                }
            }
            selectionPosition = 0;
        }

        // In the last year and last month, this keeps the first dd entries of the full dayList,
        // for example indices 0 to 14 on the 15th, ending at today.
        if (year.getCurrentPosition() == year.getWheelCount() - 1 && mouth.getCurrentPosition() == mouth.getWheelCount() - 1) {
            dayList.clear();
            int dayNumber = Integer.parseInt(TimeUtils.millis2String(System.currentTimeMillis(), "dd"));
            for (int i = 0; i < this.dayList.size(); i++) {
                if (i < dayNumber) {
                    dayList.add(this.dayList.get(i));
                }
            }
        }
        // A match with the previous day's text overrides any default chosen above.
        for (int i = 0; i < dayList.size(); i++) {
            if (TextUtils.equals(oldData, dayList.get(i))) {
                selectionPosition = i;
            }
        }

        day.setWheelData(dayList);
        day.setSelection(selectionPosition);
    }

    /**
     * Needs the year, month, day and hour positions to all be set (not -1).
     */
    public void setOldHourList(String oldData) {
        if (yearPosition == -1 || mouthPosition == -1 || dayPosition == -1 || hourPosition == -1) {
            return;
        }
        //当前时
        int selectionPosition = 0;//对比一致
        int hourNumber = Integer.parseInt(TimeUtils.millis2String(System.currentTimeMillis(), "HH"));
        List<String> dayList = new ArrayList<>(this.hourList);
        // On the first year, month and day, i > HH - 1 keeps hours from the present one. At 14,
        // indices 14 and up are kept.
        if (year.getCurrentPosition() == 0 && mouth.getCurrentPosition() == 0 && day.getCurrentPosition() == 0) {
            dayList.clear();

            for (int i = 0; i < this.hourList.size(); i++) {
                if (i > hourNumber - 1) {
                    dayList.add(this.hourList.get(i));
                }
            }
        }

        // On the last entries of all three wheels above, i < HH + 1 keeps indices 0 to HH, ending
        // at the present hour.
        if (year.getCurrentPosition() == year.getWheelCount() - 1 && mouth.getCurrentPosition() == mouth.getWheelCount() - 1 && day.getCurrentPosition() == day.getWheelCount() - 1) {
            dayList.clear();
            hourNumber = Integer.parseInt(TimeUtils.millis2String(System.currentTimeMillis(), "HH"));
            for (int i = 0; i < this.hourList.size(); i++) {
                if (i < hourNumber + 1) {
                    dayList.add(this.hourList.get(i));
                }
            }
        }
        // If the old hour was cut off, the selection falls back to index 0 of the trimmed list.
        for (int i = 0; i < dayList.size(); i++) {
            if (TextUtils.equals(oldData, dayList.get(i))) {
                selectionPosition = i;
            }
        }

        hour.setWheelData(dayList);
        hour.setSelection(selectionPosition);
    }

    /**
     * Mirrors setOldHourList one level down, with all five positions required.
     */
    public void setOldMinList(String oldData) {
        if (yearPosition == -1 || mouthPosition == -1 || dayPosition == -1 || hourPosition == -1 || minPosition == -1) {
            return;
        }
        //当前分
        int selectionPosition = 0;//对比一致
        int dayNumber = Integer.parseInt(TimeUtils.millis2String(System.currentTimeMillis(), "mm"));
        List<String> dayList = new ArrayList<>(this.minList);
        // At minute 30 the first-entry case keeps indices 30 and up, and the last-entry case below
        // keeps indices 0 to 30.
        if (year.getCurrentPosition() == 0 && mouth.getCurrentPosition() == 0 && day.getCurrentPosition() == 0 && hour.getCurrentPosition() == 0) {
            dayList.clear();
            for (int i = 0; i < this.minList.size(); i++) {
                if (i > dayNumber - 1) {
                    dayList.add(this.minList.get(i));
                }
            }
        }

        if (year.getCurrentPosition() == year.getWheelCount() - 1 && mouth.getCurrentPosition() == mouth.getWheelCount() - 1 && day.getCurrentPosition() == day.getWheelCount() - 1
                && hour.getCurrentPosition() == hour.getWheelCount()-1) {
            dayList.clear();
            dayNumber = Integer.parseInt(TimeUtils.millis2String(System.currentTimeMillis(), "mm"));
            for (int i = 0; i < this.minList.size(); i++) {
                if (i < dayNumber + 1) {
                    dayList.add(this.minList.get(i));
                }
            }
        }
        // Keeps the last match, or index 0 when the old minute is no longer listed.
        for (int i = 0; i < dayList.size(); i++) {
            if (TextUtils.equals(oldData, dayList.get(i))) {
                selectionPosition = i;
            }
        }

        min.setWheelData(dayList);
        min.setSelection(selectionPosition);
    }

    /**
     * Every method has an empty default body, so a listener implements only the wheels it cares
     * about. Each method receives the wheel's selected string.
     */
    public interface TimeViewCallback {
        default void year(String time) {
        }

        default void mouth(String time) {
        }

        default void day(String time) {
        }

        default void hour(String time) {
        }

        default void min(String time) {
        }
    }

    /**
     * This replaces any earlier callback. Passing null stops reports but not the cascading
     * rebuilds.
     */
    public void setTimeViewCallback(TimeViewCallback timeViewCallback) {
        this.callback = timeViewCallback;
    }
}
