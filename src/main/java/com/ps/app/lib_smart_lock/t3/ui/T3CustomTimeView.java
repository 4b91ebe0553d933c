/*
 * A compound view for picking a validity window (start and end date-time) and an optional daily
 * repeat window (start and end hour and minute plus a repeat-day value). Each of four labels hides
 * the keyboard and opens its own time-choice popup. A choice updates that popup's working bean,
 * the label text and the shared PasswordCustomTimeBean, then pushes the whole bean to the
 * registered callback. The repeat-day label opens T3RepeatChoiceActivity with the current value,
 * and setRepeatData stores a value in the same way. setDefaultData and the other public setters
 * need the views and popups that loadView builds, which only the two-argument constructor runs.
 */
package com.ps.app.lib_smart_lock.t3.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.t3.activity.T3RepeatChoiceActivity;
import com.ps.app.lib_smart_lock.t3.bean.PasswordCustomTimeBean;
import com.ps.app.lib_smart_lock.t3.bean.PasswordTimeBean;
import com.ps.app.lib_smart_lock.t3.popup.T3TimeChoicePopWindow;
import com.ps.app.lib_smart_lock.t3.utils.T3KeyHeightUtils;
import com.ps.app.lib_smart_lock.t3.utils.T3TimeUtils;
import com.ps.app.main.lib.utils.ClickUtils;
import com.suke.widget.SwitchButton;

/**
 * 自定义时间
 */
public class T3CustomTimeView extends LinearLayout {

    /**
     * Cast to Activity by the click listeners and popups, so this view must be inflated with an
     * Activity context.
     */
    private Context context;
    // 生效时间
    private TextView effect_start_time, effect_end_time;
    // 重复类型
    private View repeat_myself_rel, repeat_line;
    private SwitchButton repeat_switch_button;
    /**
     * Mirrors resultBean.isOpenRepeat(). It is set by the switch listener and by setDefaultData.
     */
    private boolean isOpenRepeat;
    private View repeat_rel;
    private TextView repeat_start_time, repeat_end_time, repeat_day;
    // 开始结束时间弹窗
    private T3TimeChoicePopWindow effectStartPop;
    private T3TimeChoicePopWindow effectEndPop;
    private T3TimeChoicePopWindow repeatStartPop;
    private T3TimeChoicePopWindow repeatEndPop;

    /**
     * Working beans that seed each popup's initial selection. Each one is replaced by the bean the
     * popup returns.
     */
    private PasswordTimeBean effectStartBean;
    private PasswordTimeBean effectEndBean;
    private PasswordTimeBean repeatStartBean;
    private PasswordTimeBean repeatEndBean;

    /**
     * Repeat-day value passed to T3RepeatChoiceActivity. Zero means none chosen and shows
     * placeholder text.
     */
    private int repeatDay;
    /**
     * The object handed to the callback on every change. After setDefaultData it is the caller's
     * own instance, so later selections write into that object.
     */
    private PasswordCustomTimeBean resultBean;

    public T3CustomTimeView(Context context) {
        super(context);
    }

    public T3CustomTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadView();
    }

    private void loadView() {
        // Passing this as the root attaches the layout's children directly to this LinearLayout.
        View view = LayoutInflater.from(this.context).inflate(R.layout.ui_smart_lock_t3_custom_time, this);
        initView(view);
        initPopWindow();
    }

    private void initView(View view) {
        // Created before any listener is attached, so the listeners never write into null.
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
            // The keyboard is hidden first so the popup is not shown over an open soft keyboard.
            T3KeyHeightUtils.hideKeyboard((Activity) context, this);
            effectStartPop.show(v);
        });
        effect_end_time.setOnClickListener(v -> {
            T3KeyHeightUtils.hideKeyboard((Activity) context, this);
            effectEndPop.show(v);
        });
        repeat_start_time.setOnClickListener(v -> {
            T3KeyHeightUtils.hideKeyboard((Activity) context, this);
            repeatStartPop.show(v);
        });
        repeat_end_time.setOnClickListener(v -> {
            T3KeyHeightUtils.hideKeyboard((Activity) context, this);
            repeatEndPop.show(v);
        });
        repeat_day.setOnClickListener(v -> {
            // Skips the launch when ClickUtils reports a fast click, so repeated taps do not open
            // the activity twice.
            if (!ClickUtils.isFastClick()) {
                T3RepeatChoiceActivity.skip((Activity) context, repeatDay);
            }
        });

        // Turning repeat off only hides the section; the repeat times and day already stored in
        // resultBean stay there.
        repeat_switch_button.setOnCheckedChangeListener((view1, isChecked) -> {
            isOpenRepeat = isChecked;
            resultBean.setOpenRepeat(isChecked);
            repeat_rel.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            setCallbackData();
        });
    }

    // 弹窗
    private void initPopWindow() {
        // Effect popups are built with false and seeded with epoch milliseconds. Repeat popups are
        // built with true and seeded with hour and minute strings.
        effectStartPop = new T3TimeChoicePopWindow((Activity) context, false);
        // At construction this field is still null, so the default is always the current time.
        if (effectStartBean == null) {
            effectStartBean = new PasswordTimeBean();
            effectStartBean.setLongTime(System.currentTimeMillis());
        }
        effectStartPop.setTimeViewDefaultData(effectStartBean);
        effectStartPop.setPopClickListener(bean -> {
            effectStartBean = bean;
            effect_start_time.setSelected(true);
            // The label shows the chosen time in "yyyy/MM/dd HH:mm" form, and resultBean keeps the
            // raw milliseconds.
            effect_start_time.setText(TimeUtils.millis2String(bean.getLongTime(), "yyyy/MM/dd HH:mm"));
            resultBean.setEffectStartTime(bean.getLongTime());
            setCallbackData();
        });

        effectEndPop = new T3TimeChoicePopWindow((Activity) context, false);
        if (effectEndBean == null) {
            effectEndBean = new PasswordTimeBean();
            effectEndBean.setLongTime(System.currentTimeMillis());
        }
        effectEndPop.setTimeViewDefaultData(effectEndBean);
        effectEndPop.setPopClickListener(bean -> {
            effectEndBean = bean;
            effect_end_time.setSelected(true);
            effect_end_time.setText(TimeUtils.millis2String(bean.getLongTime(), "yyyy/MM/dd HH:mm"));
            resultBean.setEffectEndTime(bean.getLongTime());
            setCallbackData();
        });

        repeatStartPop = new T3TimeChoicePopWindow((Activity) context, true);
        if (repeatStartBean == null) {
            repeatStartBean = new PasswordTimeBean();
            // "HH" and "mm" give zero-padded strings. For example, at 9:05 the hour is "09" and
            // the minute is "05".
            repeatStartBean.setHour(TimeUtils.millis2String(System.currentTimeMillis(), "HH"));
            repeatStartBean.setMin(TimeUtils.millis2String(System.currentTimeMillis(), "mm"));
        }
        repeatStartPop.setTimeViewDefaultData(repeatStartBean);
        repeatStartPop.setPopClickListener(bean -> {
            repeatStartBean = bean;
            repeat_start_time.setSelected(true);
            // Joins the two strings, so "09" and "05" show as "09:05".
            repeat_start_time.setText(String.format("%s:%s", bean.getHour(), bean.getMin()));
            resultBean.setRepeatStartHour(bean.getHour());
            resultBean.setRepeatStartMin(bean.getMin());
            setCallbackData();
        });

        repeatEndPop = new T3TimeChoicePopWindow((Activity) context, true);
        if (repeatEndBean == null) {
            repeatEndBean = new PasswordTimeBean();
            repeatEndBean.setHour(TimeUtils.millis2String(System.currentTimeMillis(), "HH"));
            repeatEndBean.setMin(TimeUtils.millis2String(System.currentTimeMillis(), "mm"));
        }
        repeatEndPop.setTimeViewDefaultData(repeatEndBean);
        repeatEndPop.setPopClickListener(bean -> {
            repeatEndBean = bean;
            repeat_end_time.setSelected(true);
            repeat_end_time.setText(String.format("%s:%s", bean.getHour(), bean.getMin()));
            resultBean.setRepeatEndHour(bean.getHour());
            resultBean.setRepeatEndMin(bean.getMin());
            setCallbackData();
        });
    }

    // 设置值
    public void setDefaultData(PasswordCustomTimeBean defaultData) {
        // A null argument leaves the current result bean and labels unchanged.
        if (defaultData == null) {
            return;
        }
        resultBean = defaultData;
        // Zero means unset. A skipped field keeps its earlier label and popup default.
        if (defaultData.getEffectStartTime() != 0) {
            effectStartBean.setLongTime(defaultData.getEffectStartTime());
            effect_start_time.setText(TimeUtils.millis2String(defaultData.getEffectStartTime(), "yyyy/MM/dd HH:mm"));
            effect_start_time.setSelected(true);
            effectStartPop.setTimeViewDefaultData(effectStartBean);
        }
        if (defaultData.getEffectEndTime() != 0) {
            effectEndBean.setLongTime(defaultData.getEffectEndTime());
            effect_end_time.setText(TimeUtils.millis2String(defaultData.getEffectEndTime(), "yyyy/MM/dd HH:mm"));
            effect_end_time.setSelected(effectStartBean.getLongTime() != 0);
            effectEndPop.setTimeViewDefaultData(effectEndBean);
        }
        // Only the hour is tested for null. The minute is copied along with it.
        if (defaultData.getRepeatStartHour() != null) {
            repeatStartBean.setHour(defaultData.getRepeatStartHour());
            repeatStartBean.setMin(defaultData.getRepeatStartMin());
            repeatStartPop.setTimeViewDefaultData(repeatStartBean);
            repeat_start_time.setText(String.format("%s:%s", defaultData.getRepeatStartHour(), defaultData.getRepeatStartMin()));
            repeat_start_time.setSelected(true);
        }
        if (defaultData.getRepeatEndHour() != null) {
            repeatEndBean.setHour(defaultData.getRepeatEndHour());
            repeatEndBean.setMin(defaultData.getRepeatEndMin());
            repeatEndPop.setTimeViewDefaultData(repeatEndBean);
            repeat_end_time.setText(String.format("%s:%s", defaultData.getRepeatEndHour(), defaultData.getRepeatEndMin()));
            repeat_end_time.setSelected(true);
        }

        // As in setRepeatData, zero shows the placeholder text and leaves the label unselected.
        repeatDay = defaultData.getRepeatDay();
        // The name lookup runs first, and for zero its text is then replaced by the placeholder.
        int day = defaultData.getRepeatDay();
        repeat_day.setText(T3TimeUtils.getRepeatTimeName(context, day));
        repeat_day.setSelected(day != 0);
        if (day == 0) {
            repeat_day.setText(R.string.lib_smart_lock_t1_a_06_05);
        }

        isOpenRepeat = defaultData.isOpenRepeat();
        // The visibility is then set directly so the repeat section matches the stored flag.
        repeat_switch_button.setChecked(isOpenRepeat);
        repeat_rel.setVisibility(isOpenRepeat ? VISIBLE : GONE);

        // Pushes the loaded bean once, after every field has been applied.
        setCallbackData();
    }

    // 设置重复
    public void setRepeatData(int repeatDay) {
        this.repeatDay = repeatDay;
        repeat_day.setText(T3TimeUtils.getRepeatTimeName(context, repeatDay));
        repeat_day.setSelected(repeatDay != 0);
        if (repeatDay == 0) {
            repeat_day.setText(R.string.lib_smart_lock_t1_a_06_05);
        }
        // Unlike setDefaultData, this writes the value into resultBean before notifying the
        // callback.
        resultBean.setRepeatDay(this.repeatDay);
        setCallbackData();
    }

    // 可以不设置旧时间
    public void setNullOldTime(boolean nullOldTime) {
        effectStartPop.setNullOldTime(nullOldTime);
        effectEndPop.setNullOldTime(nullOldTime);
        repeatStartPop.setNullOldTime(nullOldTime);
        repeatEndPop.setNullOldTime(nullOldTime);
    }

    // 显示分隔线
    public void setVisibleLine() {
        repeat_line.setVisibility(VISIBLE);
    }

    // 隐藏重复设置
    public void setGoneRepeat() {
        repeat_myself_rel.setVisibility(GONE);
    }

    /**
     * Does nothing until setCallback is called. The callback receives the same resultBean instance
     * every time.
     */
    private void setCallbackData(){
        if(customCallback != null){
            customCallback.callback(resultBean);
        }
    }

    public interface CustomCallback {
        void callback(PasswordCustomTimeBean resultBean);
    }

    private CustomCallback customCallback;

    /**
     * No data is pushed on registration, so a callback set after setDefaultData sees only later
     * changes.
     */
    public void setCallback(CustomCallback customCallback) {
        this.customCallback = customCallback;
    }
}
