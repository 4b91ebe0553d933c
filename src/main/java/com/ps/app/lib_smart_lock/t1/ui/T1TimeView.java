/*
 * A date-and-time picker made of up to five wheels: year, month, day, hour and minute. Each set
 * method makes its wheel visible, fills it from a list of strings and forwards selections to the
 * optional TimeViewCallback. When the year or month changes, setDayList trims the day wheel to the
 * length of that month. For this it reads the year wheel as starting at 2022 and the month wheel
 * as starting at 1. setDefaultData sets the starting positions, and passing -1 for either year or
 * month turns the day recalculation off.
 */
package com.ps.app.lib_smart_lock.t1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.LogUtils;
import com.ps.app.lib_smart_lock.R;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class T1TimeView extends RelativeLayout {

    //选择年
    private WheelView<String> year;
    //选择月
    private WheelView<String> mouth;
    //选择日
    private WheelView<String> day;
    //选择小时
    private WheelView<String> hour;
    //选择分钟
    private WheelView<String> min;
    private WheelView.WheelViewStyle wheelStyle;
    private Context context;
    public TimeViewCallback callback;
    /**
     * Written only by setDefaultData and used only as flags: -1 in either one stops setDayList
     * from running. Both start at 0, so the recalculation is active until setDefaultData says
     * otherwise.
     */
    private int yearPosition, mouthPosition;
    /**
     * The full day list from setDay. setDayList always trims from this list, so switching from
     * February back to January brings days 29 to 31 back again.
     */
    private List<String> dayList;

    public T1TimeView(Context context) {
        super(context);
        this.context = context;
        loadView();
    }

    public T1TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadView();
    }

    private void loadView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.ui_smart_lock_t1_time, this);
        initView(view);
    }

    private void initView(View view) {
        year = view.findViewById(R.id.wheel_year);
        mouth = view.findViewById(R.id.wheel_mouth);
        day = view.findViewById(R.id.wheel_day);
        hour = view.findViewById(R.id.wheel_hour);
        min = view.findViewById(R.id.wheel_min);
        // One shared style object is applied to every wheel that is set up later.
        wheelStyle = new WheelView.WheelViewStyle();
        wheelStyle.selectedTextColor = context.getResources().getColor(R.color.color_252525);
        wheelStyle.textColor = context.getResources().getColor(R.color.color_5a5a5a);
        wheelStyle.holoBorderColor = context.getResources().getColor(R.color.color_999999);
        wheelStyle.textSize = 16;
        wheelStyle.selectedTextBold = true;
        wheelStyle.selectedTextSize = 18;
        // A color int of 0 is fully transparent, so the view's own background shows through the
        // wheels.
        wheelStyle.backgroundColor = 0;
    }

    //设置各个Wheel的默认值
    public void setDefaultData(int year_position, int mouth_position, int day_position, int hour_position, int min_position) {
        // Values are wheel positions, meaning indices into the lists already given to each wheel.
        // -1 leaves a wheel at its current position.
        yearPosition = year_position;
        mouthPosition = mouth_position;
        if (year_position != -1) {
            year.setSelection(year_position);
        }
        if (mouth_position != -1) {
            mouth.setSelection(mouth_position);
        }
        if (day_position != -1) {
            day.setSelection(day_position);
        }
        if (hour_position != -1) {
            hour.setSelection(hour_position);
        }
        if (min_position != -1) {
            min.setSelection(min_position);
        }
    }

    /**
     * 添加年默认数据
     */
    public void setYear(List<String> yearList) {
        year.setVisibility(VISIBLE);
        ArrayWheelAdapter<String> wheelAdapter = new ArrayWheelAdapter<>(context);
        year.setWheelAdapter(wheelAdapter);
        year.setSkin(WheelView.Skin.None);

        //关闭循环滚动
        year.setLoop(false);
        year.setWheelData(yearList);  // 数据集合
        year.setWheelSize(5);
        year.setStyle(wheelStyle);
        // Recalculates the days first, so the day list already matches the new year when the
        // callback sees it.
        year.setOnWheelItemSelectedListener((position, item) -> {
            LogUtils.d("yearNumber");
            setDayList();
            if (callback != null) {
                callback.year(item);
            }
        });
    }

    /**
     * 添加月默认数据
     */
    public void setMouth(List<String> mouthList) {
        mouth.setVisibility(VISIBLE);
        ArrayWheelAdapter<String> wheelAdapter = new ArrayWheelAdapter<>(context);
        mouth.setWheelAdapter(wheelAdapter);
        mouth.setSkin(WheelView.Skin.None);
        mouth.setLoop(false);
        mouth.setWheelData(mouthList);  // 数据集合
        mouth.setWheelSize(5);
        mouth.setStyle(wheelStyle);
        mouth.setOnWheelItemSelectedListener((position, item) -> {
            LogUtils.d("yearNumber,mouthNumber  " );
            setDayList();
            if (callback != null) {
                callback.mouth(item);
            }
        });
    }

    /**
     * 添加日默认数据
     */
    public void setDay(List<String> dayList) {
        // Must be called before the user can change the year or month, because setDayList reads
        // this list.
        this.dayList = dayList;
        day.setVisibility(VISIBLE);
        ArrayWheelAdapter<String> wheelAdapter = new ArrayWheelAdapter<>(context);
        day.setWheelAdapter(wheelAdapter);
        day.setSkin(WheelView.Skin.None);
        day.setLoop(false);
        day.setWheelData(dayList);  // 数据集合
        day.setWheelSize(5);
        day.setStyle(wheelStyle);
        day.setOnWheelItemSelectedListener((position, item) -> {
            if (callback != null) {
                callback.day(item);
            }
        });
    }

    /**
     * 选择年月发生变化时，更新日的数据
     */
    private void setDayList() {
        // Recalculation is off when setDefaultData was given -1 for year or month.
        if (yearPosition == -1 || mouthPosition == -1) return;
        // Positions are turned into a calendar year and month, for example year position 2 is 2024
        // and month position 1 is February.
        int currentYear = year.getCurrentPosition() + 2022;
        int currentMouth = mouth.getCurrentPosition() + 1;
        // A month of 0 can only come from a current position of -1, meaning the month wheel has no
        // selection.
        if(currentMouth==0){
            return;
        }
        //判断年份是否是闰年
        boolean isLoopYear = !(currentYear % 400 != 0 && (currentYear % 4 != 0 || currentYear % 100 == 0));
        // The day position is read before the wheel data is replaced, so it can be clamped against
        // the new length.
        int currentDayPosition = day.getCurrentPosition();
        // February keeps the first 28 or 29 entries. A selection past the end moves to the last
        // day: for example, position 30 (the 31st) in 2023 becomes position 27 (the 28th).
        if (currentMouth == 2) {
            int days;
            List<String> newDayList;
            if (isLoopYear) {
                //闰年
                days = 29;
                newDayList = new ArrayList<>();
                for (int i = 0; i < dayList.size(); i++) {
                    if (i < days) {
                        newDayList.add(dayList.get(i));
                    }
                }
                day.setWheelData(newDayList);
                if(currentDayPosition>days-1){
                    day.setSelection(days -1);
                }
            } else {
                //非闰年
                days = 28;
                newDayList = new ArrayList<>();
                for (int i = 0; i < dayList.size(); i++) {
                    if (i < days) {
                        newDayList.add(dayList.get(i));
                    }
                }
                day.setWheelData(newDayList);
                if(currentDayPosition>days-1){
                    day.setSelection(days -1);
                }
            }
        } else if (currentMouth == 4 || currentMouth == 6 || currentMouth == 9 || currentMouth == 11) {
            int days = 30;
            List<String> newDayList = new ArrayList<>();
            for (int i = 0; i < dayList.size(); i++) {
                if (i < days) {
                    newDayList.add(dayList.get(i));
                }
            }
            day.setWheelData(newDayList);
            if (currentDayPosition > 29) {
                day.setSelection(29);
            }
        } else {
            // All other months restore the full list and reselect the earlier position, because
            // resetting the data may move the selection.
            day.setWheelData(dayList);
            day.setSelection(currentDayPosition);
        }
    }

    /**
     * 添加时默认数据
     */
    public void setHour(List<String> hourList) {
        hour.setVisibility(VISIBLE);
        ArrayWheelAdapter<String> wheelAdapter = new ArrayWheelAdapter<>(context);
        hour.setWheelAdapter(wheelAdapter);
        hour.setSkin(WheelView.Skin.None);
        hour.setLoop(false);
        hour.setWheelData(hourList);  // 数据集合
        hour.setWheelSize(5);
        hour.setStyle(wheelStyle);
        hour.setOnWheelItemSelectedListener((position, item) -> {
            if (callback != null) {
                callback.hour(item);
            }
        });
    }

    /**
     * 添加分默认数据
     */
    public void setMin(List<String> minList) {
        min.setVisibility(VISIBLE);
        ArrayWheelAdapter<String> wheelAdapter = new ArrayWheelAdapter<>(context);
        min.setWheelAdapter(wheelAdapter);
        min.setSkin(WheelView.Skin.None);
        min.setLoop(false);
        min.setWheelData(minList);  // 数据集合
        min.setWheelSize(5);
        min.setStyle(wheelStyle);
        min.setOnWheelItemSelectedListener((position, item) -> {
            if (callback != null) {
                callback.min(item);
            }
        });
    }

    public void setTimeViewCallback(TimeViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Every method has an empty default, so a caller overrides only the wheels it cares about. The
     * callback is read when each selection happens, so it can be set or changed at any time.
     */
    public interface TimeViewCallback {
        default void year(String s) {
        }

        default void mouth(String s) {
        }

        default void day(String s) {
        }

        default void hour(String s) {
        }

        default void min(String s) {
        }
    }
}
