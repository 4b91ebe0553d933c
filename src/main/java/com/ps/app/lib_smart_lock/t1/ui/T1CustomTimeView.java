/*
 * A form view for choosing when a lock password is valid: an effective start and end date-time,
 * plus an optional daily repeat window with start and end hour and minute and a repeat-day value.
 * Each of the four time labels opens its own T1TimeChoicePopWindow. A pick updates the matching
 * PasswordTimeBean, the label text and the shared resultBean, then calls setCallbackData.
 * setDefaultData loads an existing bean into the same fields and pickers, so it relies on the
 * constructor having built the views and pop windows first. The context must be an Activity,
 * because it is cast to one for the keyboard helper, the pop windows and the repeat-day screen.
 */
package com.ps.app.lib_smart_lock.t1.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.t1.activity.T1RepeatChoiceActivity;
import com.ps.app.lib_smart_lock.t1.bean.PasswordCustomTimeBean;
import com.ps.app.lib_smart_lock.t1.bean.PasswordTimeBean;
import com.ps.app.lib_smart_lock.t1.popup.T1TimeChoicePopWindow;
import com.ps.app.lib_smart_lock.t1.utils.T1KeyHeightUtils;
import com.ps.app.lib_smart_lock.t1.utils.T1TimeUtils;
import com.ps.app.main.lib.utils.ClickUtils;
import com.suke.widget.SwitchButton;

public class T1CustomTimeView extends LinearLayout {

    private Context context;

    //生效开始时间
    private TextView effect_start_time;
    //生效结束时间
    private TextView effect_end_time;
    private View repeat_line;
    //是否开启重复
    private SwitchButton repeat_switch_button;
    private View repeat_myself_rel;
    private View repeat_rel;
    //重复时间开始
    private TextView repeat_start_time;
    //重复时间结束
    private TextView repeat_end_time;
    //周期重复
    private TextView repeat_day;
    //开始生效时间选择器
    private T1TimeChoicePopWindow effectStartPop;
    private T1TimeChoicePopWindow effectEndPop;
    private T1TimeChoicePopWindow repeatStartPop;
    private T1TimeChoicePopWindow repeatEndPop;
    private PasswordTimeBean effectStartBean;
    private PasswordTimeBean effectEndBean;
    private PasswordTimeBean repeatStartBean;
    private PasswordTimeBean repeatEndBean;
    /**
     * Aggregated result handed to the callback on every change. setDefaultData swaps in the
     * caller's own bean, so from then on later picks write straight into that object.
     */
    private PasswordCustomTimeBean resultBean;
    /**
     * Current repeat-day value. It is passed to T1RepeatChoiceActivity so that screen can show the
     * present choice, and 0 is shown as the placeholder label.
     */
    private int repeatDay;
    private boolean isOpenRepeat;

    public T1CustomTimeView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and builds the pop windows; the one-argument
     * constructor leaves every view and picker field unset.
     */
    public T1CustomTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadView();
    }

    private void loadView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.ui_smart_lock_t1_custom_time, this);
        // initView must run before initPopWindow, because the pop-window listeners write into
        // resultBean and the labels that initView creates.
        initView(view);
        initPopWindow();
    }

    private void initView(View view) {
        resultBean = new PasswordCustomTimeBean();
        effect_start_time = view.findViewById(R.id.effect_start_time);
        effect_end_time = view.findViewById(R.id.effect_end_time);
        repeat_line = view.findViewById(R.id.repeat_line);
        repeat_switch_button = view.findViewById(R.id.repeat_switch_button);
        repeat_myself_rel = view.findViewById(R.id.repeat_myself_rel);
        repeat_rel = view.findViewById(R.id.repeat_rel);
        repeat_start_time = view.findViewById(R.id.repeat_start_time);
        repeat_end_time = view.findViewById(R.id.repeat_end_time);
        repeat_day = view.findViewById(R.id.repeat_day);
        effect_start_time.setOnClickListener(v -> {
            // The soft keyboard is hidden before each picker is shown; the same pattern is used
            // for all four time labels.
            T1KeyHeightUtils.hideKeyboard((Activity) context, this);
            effectStartPop.show(v);
        });
        effect_end_time.setOnClickListener(v -> {
            T1KeyHeightUtils.hideKeyboard((Activity) context, this);
            effectEndPop.show(v);
        });
        repeat_start_time.setOnClickListener(v -> {
            T1KeyHeightUtils.hideKeyboard((Activity) context, this);
            repeatStartPop.show(v);
        });
        repeat_end_time.setOnClickListener(v -> {
            T1KeyHeightUtils.hideKeyboard((Activity) context, this);
            repeatEndPop.show(v);
        });
        repeat_day.setOnClickListener(v -> {
            // isFastClick filters rapid repeat taps, so a double tap cannot start the
            // repeat-choice screen twice.
            if (!ClickUtils.isFastClick()) {
                T1RepeatChoiceActivity.skip((Activity) context, repeatDay);
            }
        });
        // Toggling repeat stores the flag in resultBean and shows or hides the repeat block. It
        // then notifies the callback, so the listener always sees the current on/off state.
        repeat_switch_button.setOnCheckedChangeListener((view1, isChecked) -> {
            isOpenRepeat = isChecked;
            resultBean.setOpenRepeat(isOpenRepeat);
            repeat_rel.setVisibility(isOpenRepeat?VISIBLE:GONE);
            setCallbackData();
        });
    }


    /**
     * Builds the four pickers. The two effect pickers, created with false, carry epoch millis in
     * their beans. The two repeat pickers, created with true, carry hour and minute strings
     * instead.
     */
    private void initPopWindow() {
        effectStartPop = new T1TimeChoicePopWindow((Activity) context, false);
        // The picker defaults to the current moment, so it opens on "now" until setDefaultData or
        // a pick replaces the bean.
        if (effectStartBean == null) {
            effectStartBean = new PasswordTimeBean();
            effectStartBean.setLongTime(System.currentTimeMillis());
        }
        effectStartPop.setTimeViewDefaultData(effectStartBean);
        effectStartPop.setPopClickListener(passwordTimeBean -> {
            effectStartBean = passwordTimeBean;
            effect_start_time.setSelected(true);
            // The label shows the pick in the form "2024/03/05 14:30", while resultBean keeps the
            // raw millis.
            effect_start_time.setText(TimeUtils.millis2String(passwordTimeBean.getLongTime(), "yyyy/MM/dd HH:mm"));
            resultBean.setEffectStartTime(passwordTimeBean.getLongTime());
            setCallbackData();
        });

        effectEndPop = new T1TimeChoicePopWindow((Activity) context, false);
        if (effectEndBean == null) {
            effectEndBean = new PasswordTimeBean();
            effectEndBean.setLongTime(System.currentTimeMillis());
        }
        effectEndPop.setTimeViewDefaultData(effectEndBean);
        effectEndPop.setPopClickListener(passwordTimeBean -> {
            effectEndBean = passwordTimeBean;
            effect_end_time.setSelected(true);
            effect_end_time.setText(TimeUtils.millis2String(passwordTimeBean.getLongTime(), "yyyy/MM/dd HH:mm"));
            resultBean.setEffectEndTime(passwordTimeBean.getLongTime());
            setCallbackData();
        });
        repeatStartPop = new T1TimeChoicePopWindow((Activity) context, true);
        if (repeatStartBean == null) {
            repeatStartBean = new PasswordTimeBean();
            // Hour and minute are taken from the current time as two-digit strings, for example
            // "09" and "05".
            repeatStartBean.setHour(TimeUtils.millis2String(System.currentTimeMillis(), "HH"));
            repeatStartBean.setMin(TimeUtils.millis2String(System.currentTimeMillis(), "mm"));
        }
        repeatStartPop.setTimeViewDefaultData(repeatStartBean);
        repeatStartPop.setPopClickListener(passwordTimeBean -> {
            repeatStartBean = passwordTimeBean;
            repeat_start_time.setSelected(true);
            // The label joins the two strings with a colon, so "09" and "05" display as "09:05".
            repeat_start_time.setText(String.format("%s:%s", passwordTimeBean.getHour(), passwordTimeBean.getMin()));
            resultBean.setRepeatStartHour(passwordTimeBean.getHour());
            resultBean.setRepeatStartMin(passwordTimeBean.getMin());
            setCallbackData();
        });
        repeatEndPop = new T1TimeChoicePopWindow((Activity) context, true);
        if (repeatEndBean == null) {
            repeatEndBean = new PasswordTimeBean();
            repeatEndBean.setHour(TimeUtils.millis2String(System.currentTimeMillis(), "HH"));
            repeatEndBean.setMin(TimeUtils.millis2String(System.currentTimeMillis(), "mm"));
        }
        repeatEndPop.setTimeViewDefaultData(repeatEndBean);
        repeatEndPop.setPopClickListener(passwordTimeBean -> {
            repeatEndBean = passwordTimeBean;
            repeat_end_time.setSelected(true);
            repeat_end_time.setText(String.format("%s:%s", passwordTimeBean.getHour(), passwordTimeBean.getMin()));
            resultBean.setRepeatEndHour(passwordTimeBean.getHour());
            resultBean.setRepeatEndMin(passwordTimeBean.getMin());
            setCallbackData();
        });

    }

    /**
     * Loads saved settings into the form; a null argument leaves everything untouched. A field is
     * applied only when it holds a value: an effect time of 0 or a repeat hour of null is skipped,
     * so that label keeps its unselected default.
     */
    public void setDefaultData(PasswordCustomTimeBean data) {
        if (data == null) return;
        // From here on resultBean is the caller's object, which is why repeatDay and the repeat
        // flag below are read from it without being written back.
        resultBean = data;
        if (data.getEffectStartTime() != 0) {
            effectStartBean.setLongTime(data.getEffectStartTime());
            effect_start_time.setText(TimeUtils.millis2String(data.getEffectStartTime(), "yyyy/MM/dd HH:mm"));
            effect_start_time.setSelected(true);
            // The picker gets the updated bean so it opens on the saved time rather than on the
            // current time.
            effectStartPop.setTimeViewDefaultData(effectStartBean);
        }
        if (data.getEffectEndTime() != 0) {
            effectEndBean.setLongTime(data.getEffectEndTime());
            effect_end_time.setText(TimeUtils.millis2String(data.getEffectEndTime(), "yyyy/MM/dd HH:mm"));
            effect_end_time.setSelected(effectStartBean.getLongTime() != 0);
            effectEndPop.setTimeViewDefaultData(effectEndBean);
        }
        // Only the hour is null-checked; the minute is copied along with it as given.
        if (data.getRepeatStartHour() != null) {
            repeatStartBean.setHour(data.getRepeatStartHour());
            repeatStartBean.setMin(data.getRepeatStartMin());
            repeatStartPop.setTimeViewDefaultData(repeatStartBean);
            repeat_start_time.setText(String.format("%s:%s", data.getRepeatStartHour(), data.getRepeatStartMin()));
            repeat_start_time.setSelected(true);
        }

        if (data.getRepeatEndHour() != null) {
            repeatEndBean.setHour(data.getRepeatEndHour());
            repeatEndBean.setMin(data.getRepeatEndMin());
            repeatEndPop.setTimeViewDefaultData(repeatEndBean);
            repeat_end_time.setText(String.format("%s:%s", data.getRepeatEndHour(), data.getRepeatEndMin()));
            repeat_end_time.setSelected(true);
        }
        repeatDay = data.getRepeatDay();
        // As in setRepeatData, zero shows the placeholder text and leaves the label unselected.
        repeat_day.setText(T1TimeUtils.getRepeatTimeName(context, data.getRepeatDay()));
        repeat_day.setSelected(repeatDay != 0);
        if (repeatDay == 0) {
            repeat_day.setText(R.string.lib_smart_lock_t1_a_06_05);
        }
        isOpenRepeat = data.isOpenRepeat();
        // The switch, the field and the visibility of the repeat block are all set directly from
        // the saved flag, keeping the three in step.
        repeat_switch_button.setChecked(isOpenRepeat);
        repeat_rel.setVisibility(isOpenRepeat?VISIBLE:GONE);
        // The callback fires once with the loaded bean, even when none of the fields were set.
        setCallbackData();
    }

    /**
     * Stores a new repeat-day value, refreshes the label, writes the value into resultBean and
     * notifies the callback.
     */
    public void setRepeatData(int choiceDay) {
        repeatDay = choiceDay;
        repeat_day.setText(T1TimeUtils.getRepeatTimeName(context, choiceDay));
        repeat_day.setSelected(choiceDay != 0);
        if (choiceDay == 0) {
            repeat_day.setText(R.string.lib_smart_lock_t1_a_06_05);
        }
        resultBean.setRepeatDay(repeatDay);
        setCallbackData();
    }

    /**
     * Reveals the separator line above the repeat section, which the layout otherwise leaves
     * hidden.
     */
    public void setVisibleLine() {
        repeat_line.setVisibility(VISIBLE);
    }

    /**
     * Hides the whole repeat section, including its switch.
     */
    public void setGoneRepeat() {
        repeat_myself_rel.setVisibility(GONE);
    }
    private CustomCallback customCallback;
    /**
     * Every change ends here. The same resultBean instance is passed each time, so the receiver
     * gets a live object, not a snapshot.
     */
    private void setCallbackData(){
        if(customCallback != null){
            customCallback.callback(resultBean);
        }
    }
    public void setCallback(CustomCallback customCallback){
        this.customCallback = customCallback;
    }
    public interface CustomCallback {
        void callback(PasswordCustomTimeBean customTimeBean);
    }
}
