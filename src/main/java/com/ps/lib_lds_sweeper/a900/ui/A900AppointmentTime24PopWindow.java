/*
 * Builds the wheels once in the constructor and converts between the 12-hour display and 24-hour
 * "HH:mm" text in setTime and getTime. The two use inverse mappings, so any time from 00:00 to
 * 23:59 in "HH:mm" form, once set and read back, comes out the same. Subclasses hook in through
 * initView, getHourStr and getMinStr.
 */
package com.ps.lib_lds_sweeper.a900.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ps.lib_lds_sweeper.R;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Bottom popup to pick a time of day: hour and minute wheels, in the 24-hour clock or (SELECTED_TYPE_12) hours
 * 1 to 12 with an AM/PM wheel. Confirming hands the time on as "HH:mm" in the 24-hour clock.
 */
public class A900AppointmentTime24PopWindow extends PopupWindow {

    public static final String SELECTED_TYPE_24 = "24";
    public static final String SELECTED_TYPE_12 = "12";

    public interface OnPopClickListener {
        void onSure(String time);
    }

    protected Activity context;
    /** The popup's content, for subclasses that relabel it in initView. */
    protected View view;
    private final boolean m12;
    private final WheelView<String> mHourWheel;
    private final WheelView<String> mMinuteWheel;
    private final WheelView<String> mAmPmWheel;
    private OnPopClickListener listener;

    public A900AppointmentTime24PopWindow(Activity context, String title) {
        super(context);
        this.context = context;
        // Only the exact text "12" selects the 12-hour layout; any other title, null included,
        // gives the 24-hour one.
        m12 = SELECTED_TYPE_12.equals(title);
        view = View.inflate(context, R.layout.popup_a900_appointment_time24, null);
        mHourWheel = view.findViewById(R.id.pop_time_wheel_hour);
        mMinuteWheel = view.findViewById(R.id.pop_time_wheel_minute);
        mAmPmWheel = view.findViewById(R.id.pop_time_wheel_ampm);
        List<String> hours = new ArrayList<>();
        // In 12-hour mode the hour list is "01" to "12", so the list index is the hour minus one;
        // in 24-hour mode it is "00" to "23" and the index equals the hour.
        for (int i = m12 ? 1 : 0; i <= (m12 ? 12 : 23); i++) {
            hours.add(String.format(Locale.US, "%02d", i));
        }
        List<String> minutes = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            minutes.add(String.format(Locale.US, "%02d", i));
        }
        setUp(mHourWheel, hours, getHourStr());
        setUp(mMinuteWheel, minutes, getMinStr());
        // The AM/PM wheel is built in both modes, with no unit, and only hidden in the 24-hour
        // one.
        setUp(mAmPmWheel, Arrays.asList("AM", "PM"), "");
        mAmPmWheel.setVisibility(m12 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.pop_time_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.pop_time_sure).setOnClickListener(v -> {
            // The popup is dismissed before the listener runs, and the time is read from the
            // wheels at that moment.
            dismiss();
            if (listener != null) {
                listener.onSure(getTime());
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A fully transparent background; PopupWindow needs a background drawable for outside
        // touches to dismiss it on older Android versions.
        setBackgroundDrawable(new ColorDrawable(0));
        // Called from the constructor, so a subclass override runs before the subclass's own field
        // initializers.
        initView();
    }

    /**
     * Runs once the content is set up; subclasses relabel its views here.
     */
    protected void initView() {
    }

    private void setUp(WheelView<String> wheel, List<String> data, String unit) {
        wheel.setWheelAdapter(new ArrayWheelAdapter<>(context));
        wheel.setSkin(WheelView.Skin.None);
        wheel.setWheelData(data);
        wheel.setWheelSize(5);
        wheel.setExtraText(unit, context.getResources().getColor(R.color.lib_lds_sweeper_text_color), 14, 60);
    }

    protected String getHourStr() {
        return context.getString(R.string.lib_lds_sweeper_t6_a_07_13);
    }

    protected String getMinStr() {
        return context.getString(R.string.lib_lds_sweeper_t6_a_07_14);
    }

    public void setPopClickListener(OnPopClickListener listener) {
        this.listener = listener;
    }

    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Turns the wheels to a "HH:mm" time; null or an unreadable time leaves them where they are.
     */
    public void setTime(String time) {
        if (time == null || !time.matches("\\d{1,2}:\\d{2}")) {
            return;
        }
        // The pattern accepts one or two hour digits, and % 24 folds 24 to 0.
        int hour = Integer.parseInt(time.split(":")[0]) % 24;
        int minute = Integer.parseInt(time.split(":")[1]);
        if (m12) {
            mAmPmWheel.setSelection(hour < 12 ? 0 : 1);
            // Example: "13:05" picks PM, and hour 13 % 12 = 1 gives index 0 ("01"); "00:30" picks
            // AM and hour 12, which gives index 11.
            hour = hour % 12 == 0 ? 12 : hour % 12;
            mHourWheel.setSelection(hour - 1);
        } else {
            mHourWheel.setSelection(hour);
        }
        mMinuteWheel.setSelection(minute);
    }

    /** The time the wheels show, as "HH:mm" in the 24-hour clock. */
    public String getTime() {
        int hour = Integer.parseInt(mHourWheel.getSelectionItem());
        if (m12) {
            // Example: "12" with AM gives 12 % 12 + 0 = 0, written "00"; "12" with PM gives 12;
            // "01" with PM gives 13.
            hour = hour % 12 + (mAmPmWheel.getCurrentPosition() == 1 ? 12 : 0);
        }
        return String.format(Locale.US, "%02d:%s", hour, mMinuteWheel.getSelectionItem());
    }
}
