/*
 * Shows a bottom sheet date and time picker built on T1TimeView and returns the user's choice as a
 * PasswordTimeBean. In repeat mode only the hour and minute are used; otherwise year, month, day,
 * hour and minute are combined into milliseconds. T1TimeView reports each wheel value through
 * TimeViewCallback, which stores it in the matching field and rebuilds the title text. The confirm
 * button then reads those fields, or parses the title text, into the bean. Callers should call
 * setTimeViewDefaultData before show so the wheels get their data and starting rows.
 */
package com.ps.app.lib_smart_lock.t1.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.t1.bean.PasswordTimeBean;
import com.ps.app.lib_smart_lock.t1.ui.T1TimeView;
import com.ps.app.lib_smart_lock.t1.utils.T1TimeUtils;

import java.util.List;

/**
 * description：时间选择
 */

public class T1TimeChoicePopWindow extends PopupWindow {
    private final View view;
    private final Activity context;
    private OnPopClickListener listener;

    /**
     * Latest values reported by T1TimeView. They start as null and only the callback fills them.
     */
    private String year;
    private String mouth;
    private String day;
    private String hour;
    private String min;

    private T1TimeView timeView;
    private TextView titleTime;

    /**
     * Fixed at construction; chooses between returning an hour and minute pair and returning a
     * full date-time in milliseconds.
     */
    private boolean isRepeatTime;

    public T1TimeChoicePopWindow(Activity context, boolean isRepeatTime) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popup_smart_lock_t1_time_choice, null);
        this.context = context;
        this.isRepeatTime = isRepeatTime;

        initView();
        initPopWindow();
    }


    private void initView() {
        titleTime = view.findViewById(R.id.title_time);
        timeView = view.findViewById(R.id.time_view);
        timeView.setTimeViewCallback(new T1TimeView.TimeViewCallback() {
            @Override
            public void year(String data) {
                year = data;
                setTitleString();
            }

            @Override
            public void mouth(String data) {
                mouth = data;
                setTitleString();
            }

            @Override
            public void day(String data) {
                day = data;
                setTitleString();
            }

            @Override
            public void hour(String data) {
                hour = data;
                setTitleString();
            }

            @Override
            public void min(String data) {
                min = data;
                setTitleString();
            }
        });

        TextView sureTv = view.findViewById(R.id.sure_tv);
        // With no listener the tap does nothing and the popup stays open. In repeat mode the bean
        // gets the hour and min strings. Otherwise the title text is parsed back with the same
        // yyyy/MM/dd HH:mm layout that setTitleString writes, so the two formats must stay in
        // step.
        sureTv.setOnClickListener(view -> {
            if (listener != null) {
                PasswordTimeBean timeBean = new PasswordTimeBean();
                if (isRepeatTime) {
                    timeBean.setHour(hour);
                    timeBean.setMin(min);
                } else {
                    long currentTime = TimeUtils.string2Millis(titleTime.getText().toString(), "yyyy/MM/dd HH:mm");
                    timeBean.setLongTime(currentTime);
                }

                listener.onItemClick(timeBean);
                dismiss();
            }
        });
    }

    /**
     * Rebuilds the title from the current fields. Outside repeat mode it returns early until all
     * five fields are non-empty, so the title keeps its earlier text while values are still
     * arriving. Once all are set, fields Y, M, D, h and m give the text Y/M/D h:m.
     */
    private void setTitleString() {
        if (isRepeatTime) {
            titleTime.setText(hour + ":" + min);
        } else {
            if (TextUtils.isEmpty(year)) return;
            if (TextUtils.isEmpty(mouth)) return;
            if (TextUtils.isEmpty(day)) return;
            if (TextUtils.isEmpty(hour)) return;
            if (TextUtils.isEmpty(min)) return;
            titleTime.setText(year + "/" + mouth + "/" + day + " " + hour + ":" + min);
        }
    }

    /**
     * Fills the wheels and picks their starting rows from an existing bean. Outside repeat mode
     * the bean's milliseconds are formatted and cut into parts. In repeat mode only its hour and
     * min strings are used and the year, month and day positions stay -1. Any part not found in
     * its list also stays at -1.
     */
    public void setTimeViewDefaultData(PasswordTimeBean time) {
        int defaultYearPosition = -1;
        int defaultMouthPosition = -1;
        int defaultDayPosition = -1;
        int defaultHourPosition = -1;
        int defaultMinPosition = -1;

        String nowTime = "";
        String mouth = "";
        String min = "";
        String hour = "";
        String year = "";
        String day = "";

        // 计算选中
        if (!isRepeatTime) {
            nowTime = TimeUtils.millis2String(time.getLongTime());
            LogUtils.d("nowString = " + nowTime);

            // The fixed offsets assume a four-digit year followed by two-digit month, day, hour
            // and minute, each after one separator character: positions 0-4, 5-7, 8-10, 11-13 and
            // 14-16.
            year = nowTime.substring(0, 4);
            mouth = nowTime.substring(5, 7);
            day = nowTime.substring(8, 10);
            hour = nowTime.substring(11, 13);
            min = nowTime.substring(14, 16);

            // Each lookup scans the whole list, so a value listed twice resolves to its last
            // index. Month and day are compared as the two-character strings cut above, so the
            // lists must pad them the same way.
            List<String> yearData = T1TimeUtils.getYearData();
            for (int i = 0; i < yearData.size(); i++) {
                if (TextUtils.equals(year, yearData.get(i))) {
                    defaultYearPosition = i;
                }
            }
            List<String> mouthData = T1TimeUtils.getMouthData();
            for (int i = 0; i < mouthData.size(); i++) {
                if (TextUtils.equals(mouth, mouthData.get(i))) {
                    defaultMouthPosition = i;
                }
            }
            List<String> dayData = T1TimeUtils.getDayData();
            for (int i = 0; i < dayData.size(); i++) {
                if (TextUtils.equals(day, dayData.get(i))) {
                    defaultDayPosition = i;
                }
            }

            // Year, month and day data reach the view only outside repeat mode; in repeat mode
            // those wheels keep whatever the view already holds.
            timeView.setYear(yearData);
            timeView.setMouth(mouthData);
            timeView.setDay(dayData);
        } else {
            hour = time.getHour();
            min = time.getMin();
        }

        List<String> hourData = T1TimeUtils.getHourData();
        for (int i = 0; i < hourData.size(); i++) {
            if (TextUtils.equals(hour, hourData.get(i))) {
                defaultHourPosition = i;
            }
        }
        List<String> minData = T1TimeUtils.getMinData();
        for (int i = 0; i < minData.size(); i++) {
            if (TextUtils.equals(min, minData.get(i))) {
                defaultMinPosition = i;
            }
        }

        // Hour and minute data are set in both modes and before setDefaultData, so the positions
        // refer to lists the view already has.
        timeView.setHour(hourData);
        timeView.setMin(minData);

        LogUtils.d(String.format("nowString = %s ,minData  = %s", hour, min));
        timeView.setDefaultData(defaultYearPosition, defaultMouthPosition, defaultDayPosition, defaultHourPosition, defaultMinPosition);
    }

    private void initPopWindow() {
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.lib_main_pop_bottom_anim_style);
        setClippingEnabled(false);
    }

    public void backgroundAlpha(Activity context, float alpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    public void show(View parentView) {
        setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));

        backgroundAlpha(context, 0.5f);
        showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        backgroundAlpha(context, 1f);
    }

    // 点击事件设置
    public void setPopClickListener(OnPopClickListener listener) {
        this.listener = listener;
    }

    //Pop item点击事件
    public interface OnPopClickListener {
        void onItemClick(PasswordTimeBean passwordTimeBean);
    }
}
