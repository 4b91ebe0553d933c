/*
 * Edits an existing temporary password that arrives as JSON in the "tempPasswordBean" extra put
 * there by skip. initData fills in the name, the decrypted password and the time view. Passwords
 * with opModeSubType 1 are treated as one-time: only their name is edited, and the time view is
 * hidden. Edits to the name and callbacks from the time view update resultBean and rerun
 * setSaveAlpha, which dims the save button when the input would be rejected. A save click runs
 * modifyTempPassword, which checks the same rules, shows a toast for the first one that fails, and
 * otherwise sends the change to the presenter. modifySuccess returns RESULT_OK to the caller and
 * closes.
 */
package com.ps.app.lib_smart_lock.t3.activity;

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
import com.ps.app.lib_smart_lock.t3.bean.PasswordCustomTimeBean;
import com.ps.app.lib_smart_lock.t3.bean.TemporaryPasswordBean;
import com.ps.app.lib_smart_lock.t3.model.T3UpdateTemporaryPasswordModel;
import com.ps.app.lib_smart_lock.t3.presenter.T3UpdateTemporaryPasswordPresenter;
import com.ps.app.lib_smart_lock.t3.ui.InputNameView;
import com.ps.app.lib_smart_lock.t3.ui.T3CustomTimeView;
import com.ps.app.lib_smart_lock.t3.utils.T3KeyHeightUtils;
import com.ps.app.lib_smart_lock.t3.utils.T3Util;
import com.ps.app.lib_smart_lock.t3.view.T3UpdateTemporaryPasswordView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.calverex.smart.sdk.optimus.lock.bean.ble.ScheduleBean;

import java.util.Map;

public class T3UpdateTemporaryPasswordActivity extends BaseMvpActivity<T3UpdateTemporaryPasswordModel, T3UpdateTemporaryPasswordView, T3UpdateTemporaryPasswordPresenter>
        implements T3UpdateTemporaryPasswordView {

    private InputNameView mInput_name;
    private TemporaryPasswordBean mTempPasswordBean;
    private boolean nameHasFocus;
    private TextView mTv_save, tv_password;
    private T3CustomTimeView custom_time_view;
    private boolean isOnce;
    /**
     * Time settings being edited. initData builds it from the bean, and the time view's callback
     * replaces it.
     */
    private PasswordCustomTimeBean resultBean;

    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t3_update_temporary_password;
    }

    @Override
    public void initView() {
        Titlebar mTitle_bar = findViewById(R.id.title_bar);
        mInput_name = findViewById(R.id.input_name);
        mTv_save = findViewById(R.id.tv_save);
        View mKey_height_view = findViewById(R.id.key_height_view);
        ScrollView mScroll_view = findViewById(R.id.scroll_view);
        tv_password = findViewById(R.id.tv_password);
        // 时间相关的
        custom_time_view = findViewById(R.id.custom_time_view);
        // Before the data is set, hides the repeat option in the time view.
        custom_time_view.setGoneRepeat();
        // Replaces resultBean with the bean reported by the time view and re-checks whether saving
        // is allowed.
        custom_time_view.setCallback(resultBean -> {
            this.resultBean = resultBean;
            setSaveAlpha();
        });

        mTitle_bar.setLeftTitleClickListener(view -> finish());

        T3KeyHeightUtils.addKeyBoardShowListener(this, new T3KeyHeightUtils.KeyShowCallback() {
            @Override
            public void keyShow() {
                mKey_height_view.setVisibility(View.VISIBLE);
                // 当前这个默认输入框被选中的话，键盘出来之后，需要将滚动的条滑动到最底
                if (nameHasFocus && mScroll_view != null) {
                    // The 100 ms delay lets the newly visible spacer be laid out before the scroll
                    // view jumps to the bottom and focus returns to the name field.
                    mHandler.postDelayed(() -> {
                        mScroll_view.fullScroll(ScrollView.FOCUS_DOWN);
                        mInput_name.requestFocus();
                        mInput_name.setFocusable(true);
                    }, 100);
                }
            }

            @Override
            public void keyHide() {
                mKey_height_view.setVisibility(View.GONE);
            }
        });

        // 名称最大长度为20
        mInput_name.setMaxLength(20);

        mInput_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Re-evaluates the save button on every name change. For one-time passwords the
                // name is the only rule.
                setSaveAlpha();
                if (nameHasFocus) {
                    mHandler.postDelayed(() -> {
                        mScroll_view.fullScroll(ScrollView.FOCUS_DOWN);
                        mInput_name.requestFocus();
                        mInput_name.setFocusable(true);
                    }, 100);
                }
            }
        });

        mInput_name.setOnFocusChangeListener((view, b) -> {
            nameHasFocus = b;
        });

        mTv_save.setOnClickListener(view -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // 修改密码
            modifyTempPassword();
        });
    }

    @Override
    public void initData() {
        mPresenter.init();

        Intent intent = getIntent();
        if (intent != null) {
            String tempPasswordStr = intent.getStringExtra("tempPasswordBean");
            // When Gson returns null for the extra, every later step in this method is skipped.
            mTempPasswordBean = new Gson().fromJson(tempPasswordStr, TemporaryPasswordBean.class);

            if (mTempPasswordBean != null) {
                isOnce = mTempPasswordBean.getOpModeSubType() == 1;
                resultBean = new PasswordCustomTimeBean();
                // The bean stores times in seconds, while resultBean uses milliseconds. The 1000L
                // makes the product a long, because any value above 2,147,483 seconds multiplied
                // by an int 1000 would overflow.
                resultBean.setEffectStartTime(mTempPasswordBean.getEffectiveTime() * 1000L);
                resultBean.setEffectEndTime(mTempPasswordBean.getInvalidTime() * 1000L);
                if (mTempPasswordBean.getScheduleDetails() != null && mTempPasswordBean.getScheduleDetails().size() > 0) {
                    TemporaryPasswordBean.ScheduleDetailsBean scheduleDetailsBean = mTempPasswordBean.getScheduleDetails().get(0);
                    // Only the first schedule entry is read. An all-day schedule means repeat is
                    // off.
                    resultBean.setOpenRepeat(!scheduleDetailsBean.isAllDay());
                    if (resultBean.isOpenRepeat()) {
                        resultBean.setRepeatDay(scheduleDetailsBean.getWorkingDay());
                        // Schedule times are minutes since midnight split into hour and minute.
                        // For example, 510 gives "8" and "30", with no zero padding.
                        resultBean.setRepeatStartHour(String.valueOf(scheduleDetailsBean.getEffectiveTime() / 60));
                        resultBean.setRepeatStartMin(String.valueOf(scheduleDetailsBean.getEffectiveTime() % 60));
                        resultBean.setRepeatEndHour(String.valueOf(scheduleDetailsBean.getInvalidTime() / 60));
                        resultBean.setRepeatEndMin(String.valueOf(scheduleDetailsBean.getInvalidTime() % 60));
                    }
                } else {
                    // With no schedule, the repeat fields default to a 00:00–23:59 window and a
                    // day mask of 127, which has its seven low bits set.
                    resultBean.setRepeatStartHour("00");
                    resultBean.setRepeatStartMin("00");
                    resultBean.setRepeatEndHour("23");
                    resultBean.setRepeatEndMin("59");
                    resultBean.setRepeatDay(127);
                }
                custom_time_view.setDefaultData(resultBean);

                mInput_name.setText(mTempPasswordBean.getName());
                tv_password.setText(T3Util.getDecryptPassword(mTempPasswordBean.getUnlockBindingId()));
                custom_time_view.setVisibility(mTempPasswordBean.getOpModeSubType() == 1 ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles a result with request code 12562, the same code skip uses. It reads the repeat
        // days from "skip_result", using 0 when the extra is missing, and passes them to the time
        // view.
        if (requestCode == 12562 && resultCode == RESULT_OK) {
            if (data != null) {
                int repeatDay = data.getIntExtra("skip_result", 0);
                custom_time_view.setRepeatData(repeatDay);
            }
        }
    }

    @Override
    public T3UpdateTemporaryPasswordPresenter initPresenter() {
        return new T3UpdateTemporaryPasswordPresenter(this);
    }


    /**
     * Only sets the button's alpha: 0.3 means dimmed and 1 means enabled. The click listener does
     * not check it, so modifyTempPassword re-runs the same checks.
     */
    private void setSaveAlpha() {
        if (isOnce) {
            if (TextUtils.isEmpty(mInput_name.getText())) {
                mTv_save.setAlpha(0.3f);
            } else {
                mTv_save.setAlpha(1f);
            }
            return;
        }
        // A start time or end time of 0 means that time has not been chosen yet.
        if (resultBean.getEffectStartTime() == 0) {
            mTv_save.setAlpha(0.3f);
            return;
        }
        if (resultBean.getEffectEndTime() == 0) {
            mTv_save.setAlpha(0.3f);
            return;
        }
        // An end time that is already in the past makes the password useless, so saving is dimmed.
        if (resultBean.getEffectEndTime() < System.currentTimeMillis()) {
            mTv_save.setAlpha(0.3f);
            return;
        }
        if (resultBean.getEffectEndTime() <= resultBean.getEffectStartTime()) {
            mTv_save.setAlpha(0.3f);
            return;
        }

        if (resultBean.isOpenRepeat()) {
            // Converts the daily window to minutes to compare it. For example, 08:30–08:00 gives
            // 510 and 480, and because the end is not after the start, the button is dimmed.
            int startMinute = (Integer.parseInt(resultBean.getRepeatStartHour()) * 60 + Integer.parseInt(resultBean.getRepeatStartMin()));
            int endMinute = (Integer.parseInt(resultBean.getRepeatEndHour()) * 60 + Integer.parseInt(resultBean.getRepeatEndMin()));

            if (endMinute <= startMinute) {
                mTv_save.setAlpha(0.3f);
                return;
            }

            if (resultBean.getRepeatDay() == 0) {
                mTv_save.setAlpha(0.3f);
                return;
            }
        }

        mTv_save.setAlpha(1f);
    }

    private void modifyTempPassword() {
        String passwordName = mInput_name.getText();

        // One-time passwords send only the binding id as text and the new name. No time rules
        // apply to them.
        if (isOnce) {
            if (TextUtils.isEmpty(passwordName)) {
                mTv_save.setAlpha(0.3f);
                return;
            }

            mPresenter.modifyOncePassword(String.valueOf(mTempPasswordBean.getUnlockBindingId()), passwordName);
            return;
        }

        // These checks follow the same order as setSaveAlpha, but each failure shows its own toast
        // instead of dimming the button.
        if (resultBean.getEffectStartTime() == 0) {
            ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_08_27);
            return;
        }
        if (resultBean.getEffectEndTime() == 0) {
            ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_08_26);
            return;
        }
        if (resultBean.getEffectEndTime() < System.currentTimeMillis()) {
            ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_08_25);
            return;
        }
        if (resultBean.getEffectEndTime() <= resultBean.getEffectStartTime()) {
            ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_08_28);
            return;
        }

        // The day check comes before the window check, so an empty day selection is reported
        // first.
        if (resultBean.isOpenRepeat() && resultBean.getRepeatDay() == 0) {
            ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_08_44);
            return;
        }

        if (resultBean.isOpenRepeat()) {
            int startMinute = (Integer.parseInt(resultBean.getRepeatStartHour()) * 60 + Integer.parseInt(resultBean.getRepeatStartMin()));
            int endMinute = (Integer.parseInt(resultBean.getRepeatEndHour()) * 60 + Integer.parseInt(resultBean.getRepeatEndMin()));

            if (endMinute <= startMinute) {
                ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_11_60);
                return;
            }

            if (resultBean.getRepeatDay() == 0) {
                ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_08_44);
                return;
            }
        }

        ScheduleBean scheduleBean = new ScheduleBean();
        // With repeat off, the schedule is all day, the day mask has all seven low bits set, and
        // the effective and invalid times are left untouched. With repeat on, the schedule carries
        // the chosen days and the window in minutes since midnight, for example 08:30 gives 510.
        scheduleBean.allDay = !resultBean.isOpenRepeat();
        if (scheduleBean.allDay) {
            scheduleBean.workingDay = 0b01111111;
        } else {
            scheduleBean.workingDay = resultBean.getRepeatDay();
            scheduleBean.effectiveTime = Integer.parseInt(resultBean.getRepeatStartHour()) * 60 + Integer.parseInt(resultBean.getRepeatStartMin());
            scheduleBean.invalidTime = Integer.parseInt(resultBean.getRepeatEndHour()) * 60 + Integer.parseInt(resultBean.getRepeatEndMin());
        }

        // Converts sn to hex, with a leading zero for one-digit results. For example, 5 gives "05"
        // and 26 gives "1a"; values of 256 or more give three or more digits with no padding.
        String sn = Integer.toHexString(mTempPasswordBean.getSn());

        if (sn.length() == 1) {
            sn = "0" + sn;
        }
        mPresenter.modifyTempPassword(passwordName, sn, mTempPasswordBean.getUnlockBindingId(), scheduleBean, resultBean);
    }

    /**
     * Serialises the bean to JSON for the "tempPasswordBean" extra read by initData, and starts
     * the activity for a result with request code 12562.
     */
    public static void skip(Activity activity, TemporaryPasswordBean passwordBean) {
        Intent intent = new Intent(activity, ActivityReplaceManager.get(T3UpdateTemporaryPasswordActivity.class));
        intent.putExtra("tempPasswordBean", new Gson().toJson(passwordBean));
        activity.startActivityForResult(intent, 12562);
    }

    /**
     * 修改密码成功的回调
     */
    @Override
    public void modifySuccess() {
        // Tells the launching screen that the password changed before closing.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onDpUpdate(String devId, Map<String, Object> dps) {
        mPresenter.onDpUpdate(dps);
    }

    @Override
    public void modifyFailed(String msg) {
        // 修改失败
        ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_11_62);
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

}
