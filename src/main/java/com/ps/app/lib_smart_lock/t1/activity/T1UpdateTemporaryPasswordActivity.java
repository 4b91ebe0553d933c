/*
 * Edits an existing temporary password that arrives as JSON in the launching intent. It converts
 * the password's second-based validity times and minute-of-day schedule into a
 * PasswordCustomTimeBean that T1CustomTimeView displays and replaces through its callback. Each
 * edit re-runs the save checks, which only dim the button. Saving runs the same checks with a
 * toast for each, builds a ScheduleBean and a hex slot number, and calls the presenter. On success
 * the activity returns RESULT_OK to the caller that started it with request code 12562.
 */
package com.ps.app.lib_smart_lock.t1.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.t1.bean.PasswordCustomTimeBean;
import com.ps.app.lib_smart_lock.t1.bean.TemporaryPasswordBean;
import com.ps.app.lib_smart_lock.t1.model.T1UpdateTemporaryPasswordModel;
import com.ps.app.lib_smart_lock.t1.presenter.T1UpdateTemporaryPasswordPresenter;
import com.ps.app.lib_smart_lock.t1.ui.InputNameView;
import com.ps.app.lib_smart_lock.t1.ui.T1CustomTimeView;
import com.ps.app.lib_smart_lock.t1.utils.T1KeyHeightUtils;
import com.ps.app.lib_smart_lock.t1.view.T1UpdateTemporaryPasswordView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.calverex.smart.sdk.optimus.lock.bean.ble.ScheduleBean;

import java.util.Map;

public class T1UpdateTemporaryPasswordActivity extends BaseMvpActivity<T1UpdateTemporaryPasswordModel, T1UpdateTemporaryPasswordView, T1UpdateTemporaryPasswordPresenter> implements T1UpdateTemporaryPasswordView {

    private InputNameView mInput_name;
    private TextView mTv_save;
    private T1CustomTimeView custom_time_view;
    /**
     * The time settings being edited. initData creates it from the bean, each T1CustomTimeView
     * callback replaces it, and setSaveAlpha and modifyTempPassword read it.
     */
    private PasswordCustomTimeBean resultBean;//用于校验
    private TemporaryPasswordBean mTempPasswordBean;
    /**
     * Set by the name field's focus listener; while true, keyboard appearance and text edits
     * scroll the form to the bottom so the field stays in view.
     */
    private boolean nameHasFocus;

    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t1_update_temporary_password;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        Titlebar mTitle_bar = findViewById(R.id.title_bar);
        mTitle_bar.setLeftTitleClickListener(view -> finish());//标题返回监听
        mInput_name = findViewById(R.id.input_name);
        mTv_save = findViewById(R.id.tv_save);
        ScrollView scrollView = findViewById(R.id.scroll_view);
        custom_time_view = findViewById(R.id.custom_time_view);
        // Every change in the time view swaps in a new settings bean and re-checks the save
        // button.
        custom_time_view.setCallback(resultBean -> {
            this.resultBean = resultBean;
            setSaveAlpha();
        });
        View key_height_view = findViewById(R.id.key_height_view);
        // key_height_view is shown while the keyboard is up and hidden when it goes. The 100 ms
        // delay lets the layout settle before scrolling.
        T1KeyHeightUtils.addKeyBoardShowListener(this, new T1KeyHeightUtils.KeyShowCallback() {
            @Override
            public void keyShow() {
                key_height_view.setVisibility(View.VISIBLE);
                if (nameHasFocus && scrollView != null) {
                    mHandler.postDelayed(() -> {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        mInput_name.requestFocus();
                        mInput_name.setFocusable(true);
                    }, 100);
                }
            }

            @Override
            public void keyHide() {
                key_height_view.setVisibility(View.GONE);
            }
        });
        // The name field accepts at most 30 characters.
        mInput_name.setMaxLength(30);
        mInput_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The save button's state is re-evaluated on every edit of the name.
                setSaveAlpha();
                if (nameHasFocus) {
                    mHandler.postDelayed(() -> {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        mInput_name.requestFocus();
                        mInput_name.setFocusable(true);
                    }, 100);
                }
            }
        });
        mInput_name.setOnFocusChangeListener((v, hasFocus) -> nameHasFocus = hasFocus);
        // Fast repeat taps are ignored so only one modify request is sent.
        mTv_save.setOnClickListener(v -> {
            if (!ClickUtils.isFastClick()) {
                modifyTempPassword();
            }
        });
    }

    @Override
    public void initData() {
        mPresenter.init();
        Intent intent = getIntent();
        if (intent != null) {
            // The JSON comes from the extra that skip writes. With no extra the bean is null and
            // the form is left unfilled.
            mTempPasswordBean = new Gson().fromJson(intent.getStringExtra("tempPasswordBean"), TemporaryPasswordBean.class);
            if (mTempPasswordBean != null) {
                resultBean = new PasswordCustomTimeBean();
                // Only the first schedule entry is read; a bean with none opens as all day.
                TemporaryPasswordBean.ScheduleDetailsBean scheduleDetailsBean = mTempPasswordBean.getScheduleDetails() == null || mTempPasswordBean.getScheduleDetails().isEmpty() ? null : mTempPasswordBean.getScheduleDetails().get(0);
                // The bean's times are in seconds and the time view uses milliseconds; for
                // example, 3600 becomes 3600000.
                resultBean.setEffectStartTime(mTempPasswordBean.getEffectiveTime() * 1000L);
                resultBean.setEffectEndTime(mTempPasswordBean.getInvalidTime() * 1000L);
                // Repeat is on only when a first schedule entry exists and is not all-day.
                resultBean.setOpenRepeat(scheduleDetailsBean != null && !scheduleDetailsBean.isAllDay());
                if (resultBean.isOpenRepeat()) {
                    resultBean.setRepeatDay(scheduleDetailsBean.getWorkingDay());
                    // Schedule times are minutes of the day; for example, 510 gives hour "8" and
                    // minute "30", without the zero padding the defaults below use.
                    resultBean.setRepeatStartHour(scheduleDetailsBean.getEffectiveTime() / 60 + "");
                    resultBean.setRepeatStartMin(scheduleDetailsBean.getEffectiveTime() % 60 + "");
                    resultBean.setRepeatEndHour(scheduleDetailsBean.getInvalidTime() / 60 + "");
                    resultBean.setRepeatEndMin(scheduleDetailsBean.getInvalidTime() % 60 + "");
                } else {
                    // With repeat off, the view is seeded with 00:00 to 23:59 and day value 127,
                    // the same value modifyTempPassword sends as workingDay for all-day schedules.
                    resultBean.setRepeatStartHour("00");
                    resultBean.setRepeatStartMin("00");
                    resultBean.setRepeatEndHour("23");
                    resultBean.setRepeatEndMin("59");
                    resultBean.setRepeatDay(127);
                }
                custom_time_view.setDefaultData(resultBean);
                mInput_name.setText(mTempPasswordBean.getName());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12562 && resultCode == RESULT_OK && data != null) {
            // The result extra defaults to 0, which both save checks treat as no repeat day
            // chosen.
            int repeatDay = data.getIntExtra("skip_result", 0);//重复的日期
            custom_time_view.setRepeatData(repeatDay);
        }
    }

    @Override
    public T1UpdateTemporaryPasswordPresenter initPresenter() {
        return new T1UpdateTemporaryPasswordPresenter(this);
    }

    /**
     * 设置按钮的透明度
     */
    private void setSaveAlpha() {
        if (resultBean.getEffectStartTime() == 0) {
            //生效时间需要设置
            mTv_save.setAlpha(0.3f);
            return;
        }
        if (resultBean.getEffectEndTime() == 0) {
            //失效时间需要设置
            mTv_save.setAlpha(0.3f);
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // The end time must still be in the future, measured against the device clock.
        if (resultBean.getEffectEndTime() < currentTimeMillis) {
            //失效时间不能小于当前时间
            mTv_save.setAlpha(0.3f);
            return;
        }
        if (resultBean.getEffectEndTime() <= resultBean.getEffectStartTime()) {
            //失效时间需大于生效时间
            mTv_save.setAlpha(0.3f);
            return;
        }
        if (resultBean.isOpenRepeat()) {
            //判断 开始时间与结束时间
            int startTimeMinutes = Integer.parseInt(resultBean.getRepeatStartHour()) * 60 + Integer.parseInt(resultBean.getRepeatStartMin());
            int endTimeMinutes = Integer.parseInt(resultBean.getRepeatEndHour()) * 60 + Integer.parseInt(resultBean.getRepeatEndMin());
            if (endTimeMinutes <= startTimeMinutes) {
                //结束时间需大于开始时间
                mTv_save.setAlpha(0.3f);
                return;
            }
            if (resultBean.getRepeatDay() == 0) {
                //选择需要的重复天数
                mTv_save.setAlpha(0.3f);
                return;
            }
        }
        if (TextUtils.isEmpty(mInput_name.getText())) {
            mTv_save.setAlpha(0.3f);
        } else {
            mTv_save.setAlpha(1.0f);
        }
    }

    private void modifyTempPassword() {
        // The text of mInput_name is what the presenter receives as the password argument.
        String password = mInput_name.getText();
        //生效时间
        if (resultBean.getEffectStartTime() == 0) {
            ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_08_27);
            return;
        }
        if (resultBean.getEffectEndTime() == 0) {
            ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_08_26);
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (resultBean.getEffectEndTime() < currentTimeMillis) {
            ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_08_25);
            return;
        }
        if (resultBean.getEffectEndTime() <= resultBean.getEffectStartTime()) {
            ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_08_28);
            return;
        }
        // With repeat on and no day chosen, this toast appears before the window check below runs.
        if (resultBean.isOpenRepeat() && resultBean.getRepeatDay() == 0) {
            ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_08_44);
            return;
        }
        if (resultBean.isOpenRepeat()) {
            //判断 开始时间与结束时间
            int startTimeMinutes = Integer.parseInt(resultBean.getRepeatStartHour()) * 60 + Integer.parseInt(resultBean.getRepeatStartMin());
            int endTimeMinutes = Integer.parseInt(resultBean.getRepeatEndHour()) * 60 + Integer.parseInt(resultBean.getRepeatEndMin());
            if (endTimeMinutes <= startTimeMinutes) {
                //结束时间需大于开始时间
                ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_11_60);
                return;
            }
            if (resultBean.getRepeatDay() == 0) {
                //选择需要的重复天数
                ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_08_44);
                return;
            }
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.getDefaultMaker().show(getString(R.string.lib_smart_lock_t1_a_08_24));
            return;
        }
        //创建日程对象 修改密码日程会用
        ScheduleBean scheduleBean = new ScheduleBean();
        // An all-day schedule sets workingDay to 127 and leaves effectiveTime and invalidTime
        // unset on the new ScheduleBean.
        scheduleBean.allDay = !resultBean.isOpenRepeat();//设置是否全天可用
        if (scheduleBean.allDay) {
            scheduleBean.workingDay = 127;
        } else {
            scheduleBean.workingDay = resultBean.getRepeatDay();
            //时间
            scheduleBean.effectiveTime = Integer.parseInt(resultBean.getRepeatStartHour()) * 60 + Integer.parseInt(resultBean.getRepeatStartMin());
            scheduleBean.invalidTime = Integer.parseInt(resultBean.getRepeatEndHour()) * 60 + Integer.parseInt(resultBean.getRepeatEndMin());
        }
        // The sn is sent as hex (the lock's slot numbering on DP 51), single digits zero-padded;
        // for example, 5 becomes "05" and 26 becomes "1a".
        String sn = Integer.toHexString(mTempPasswordBean.getSn());
        if (sn.length() == 1) {
            sn = "0" + sn;
        }
        // The presenter gets both the built schedule and the raw time settings bean.
        mPresenter.modifyTempPassword(password, sn, mTempPasswordBean.getUnlockBindingId(), scheduleBean, resultBean);
    }

    /**
     * 跳转方法
     */
    public static void skip(Activity fromActivity, TemporaryPasswordBean tempPasswordBean) {
        Intent intent = new Intent(fromActivity, ActivityReplaceManager.get(T1UpdateTemporaryPasswordActivity.class));
        // The bean travels as JSON under the key that initData reads back.
        intent.putExtra("tempPasswordBean", new Gson().toJson(tempPasswordBean));
        // Starting for result with 12562 lets the list activity reload when this screen finishes
        // with RESULT_OK.
        fromActivity.startActivityForResult(intent, 12562);
    }

    @Override
    public void modifySuccess() {
        // No data intent is attached; the caller checks only the request code and RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onDpUpdate(String s, Map<String, Object> map) {
        mPresenter.onDpUpdate(map);
    }

    @Override
    public void modifyFailed(String s) {
        // The presenter's failure text is shown as is, and the screen stays open for another try.
        ToastUtils.getDefaultMaker().show(s);
    }
}
