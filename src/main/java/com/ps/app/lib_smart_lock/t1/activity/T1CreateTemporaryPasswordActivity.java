/*
 * Screen for creating a temporary lock password. The user types a password and a name, picks an
 * effective window and an optional daily repeat in a custom time view, then saves through the
 * presenter. The time view's callback stores its latest choice in resultBean. The save button's
 * look, the save checks, the share button and the success page all read that bean. A ViewFlipper
 * swaps between the form, a success page and a failure page as the presenter reports back through
 * the view interface, while keyboard and focus listeners keep the name field scrolled into view
 * during editing.
 */
package com.ps.app.lib_smart_lock.t1.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.t1.bean.PasswordCustomTimeBean;
import com.ps.app.lib_smart_lock.t1.bean.RefreshTemporaryPasswordBean;
import com.ps.app.lib_smart_lock.t1.bean.ShareTempKeyBean;
import com.ps.app.lib_smart_lock.t1.model.T1CreateTemporaryPasswordModel;
import com.ps.app.lib_smart_lock.t1.presenter.T1CreateTemporaryPasswordPresenter;
import com.ps.app.lib_smart_lock.t1.ui.InputNameView;
import com.ps.app.lib_smart_lock.t1.ui.InputPasswordView;
import com.ps.app.lib_smart_lock.t1.ui.T1CustomTimeView;
import com.ps.app.lib_smart_lock.t1.utils.T1KeyHeightUtils;
import com.ps.app.lib_smart_lock.t1.utils.T1PasswordUtil;
import com.ps.app.lib_smart_lock.t1.utils.T1TimeUtils;
import com.ps.app.lib_smart_lock.t1.view.T1CreateTemporaryPasswordView;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.utils.ShareUtil;
import com.ps.app.main.lib.view.Titlebar;
import com.calverex.smart.sdk.optimus.lock.bean.ble.ScheduleBean;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the MVP view and as the click listener for the cancel, finish, random-password, retry
 * and save buttons.
 */
public class T1CreateTemporaryPasswordActivity
        extends BaseMvpActivity<T1CreateTemporaryPasswordModel, T1CreateTemporaryPasswordView, T1CreateTemporaryPasswordPresenter>
        implements T1CreateTemporaryPasswordView, View.OnClickListener {

    /**
     * Child 0 is the form, child 1 the success page and child 2 the failure page, as set by retry,
     * the success callback and the failure callback.
     */
    private ViewFlipper mView_flipper;
    private InputPasswordView mInput_password;
    private InputNameView mInput_name;
    private TextView mTv_password;
    private TextView mTv_name;
    private TextView mTv_save;
    private View mLl_repeat;
    private TextView mTv_repeat;

    private TextView tv_effective_time;
    /**
     * Set only by custom_time_view's callback, which replaces it whole on each change; every
     * validity check, the share button and the success page read it.
     */
    private PasswordCustomTimeBean resultBean;
    protected T1CustomTimeView custom_time_view;
    private ScrollView scrollView;

    /**
     * True while the name input has focus; focus on the password input clears it. It decides
     * whether to scroll down after the keyboard opens or the name changes.
     */
    private boolean nameHasFocus;

    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t1_create_temporary_password;
    }


    /**
     * Launches whichever class ActivityReplaceManager maps this one to, so a replacement class may
     * start instead.
     */
    public static void skip(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T1CreateTemporaryPasswordActivity.class));
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        mInput_password = findViewById(R.id.input_password);
        mInput_name = findViewById(R.id.input_name);
        mTv_save = findViewById(R.id.tv_save);
        mTv_password = findViewById(R.id.tv_password);
        mTv_name = findViewById(R.id.tv_name);
        mLl_repeat = findViewById(R.id.ll_repeat);
        mTv_repeat = findViewById(R.id.tv_repeat);
        tv_effective_time = findViewById(R.id.tv_effective_time);
        custom_time_view = findViewById(R.id.custom_time_view);
        // Every time-view change recomputes the save button's look from the new schedule.
        custom_time_view.setCallback(data -> {
            resultBean = data;
            setSaveAlpha();
        });


        View key_height_view = findViewById(R.id.key_height_view);
        // Shows key_height_view while the soft keyboard is open and hides it again when the
        // keyboard closes.
        T1KeyHeightUtils.addKeyBoardShowListener(this, new T1KeyHeightUtils.KeyShowCallback() {
            @Override
            public void keyShow() {
                key_height_view.setVisibility(View.VISIBLE);
                // Waits 100 ms, then, only if the name field has focus, scrolls to the bottom and
                // gives focus back to the name field. Nothing moves if the password field is
                // focused.
                mHandler.postDelayed(() -> {
                    if (nameHasFocus) {
                        if (scrollView != null) {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                            mInput_name.requestFocus();
                            mInput_name.setFocusable(true);
                        }
                    }
                }, 100);

            }

            @Override
            public void keyHide() {
                key_height_view.setVisibility(View.GONE);
            }
        });

        mView_flipper = findViewById(R.id.view_flipper);
        scrollView = findViewById(R.id.scroll_view);

        // Both the form's title bar and the failure page's title bar close the screen from their
        // left button.
        Titlebar titlebar = findViewById(R.id.title_bar);
        titlebar.setLeftTitleClickListener(v -> finish());

        Titlebar title_bar_failed = findViewById(R.id.title_bar_failed);
        title_bar_failed.setLeftTitleClickListener(v -> finish());

        // Each password edit copies the text into mTv_password and re-evaluates the save button.
        mInput_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mTv_password.setText(s.toString());
                setSaveAlpha();
            }
        });

        // Names are capped at 30 characters by the input view.
        mInput_name.setMaxLength(30);
        mInput_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mTv_name.setText(s.toString());
                setSaveAlpha();
                // Re-scrolls after each name edit so the field stays at the visible bottom while
                // typing.
                if (nameHasFocus) {
                    mHandler.postDelayed(() -> {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                        mInput_name.requestFocus();
                        mInput_name.setFocusable(true);
                    }, 100);
                }
            }
        });

        // Gaining password focus clears the flag, but losing it does not set it; the name listener
        // below sets the flag both ways.
        mInput_password.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                nameHasFocus = false;
            }
        });

        mInput_name.setOnFocusChangeListener((v, hasFocus) -> nameHasFocus = hasFocus);

        // Builds a ShareTempKeyBean from the current inputs and schedule without running the save
        // checks.
        findViewById(R.id.tv_share).setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            String name = mInput_name.getText();
            String password = mInput_password.getText();
            ShareTempKeyBean bean = new ShareTempKeyBean();
            bean.setName(name);
            bean.setTempKey(password);
            bean.setStartTimeMs(resultBean.getEffectStartTime());
            bean.setEndTimeMs(resultBean.getEffectEndTime());
            if (resultBean.isOpenRepeat()) {
                // Times are joined from the stored strings, e.g. "08" and "30" give "08:30".
                // Regular times and weeks are filled only when repeat is on.
                bean.setRegularStartTime(String.format("%s:%s", resultBean.getRepeatStartHour(), resultBean.getRepeatStartMin()));
                bean.setRegularEndTime(String.format("%s:%s", resultBean.getRepeatEndHour(), resultBean.getRepeatEndMin()));
                bean.setWeeks(T1TimeUtils.getRepeatDataApi(resultBean.getRepeatDay()));
            }
            mPresenter.shareTempKey(bean);
        });
    }

    @Override
    public void initData() {
        // Cancel and finish both close the screen; save, random password and retry are dispatched
        // in onClick.
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_finish).setOnClickListener(this);
        findViewById(R.id.tv_get_random_password).setOnClickListener(this);
        findViewById(R.id.tv_retry).setOnClickListener(this);
        mTv_save.setOnClickListener(this);
        mPresenter.init();
        // Default schedule has repeat off and start and end at 0, which the save checks reject
        // until real times are picked. The repeat window is 00:00 to 23:59, and repeatDay is 0x7F,
        // the same value createTempPassword uses as workingDay when repeat is off.
        PasswordCustomTimeBean defaultBean = new PasswordCustomTimeBean();
        defaultBean.setOpenRepeat(false);
        defaultBean.setEffectStartTime(0);
        defaultBean.setEffectEndTime(0);
        defaultBean.setRepeatStartHour("00");
        defaultBean.setRepeatStartMin("00");
        defaultBean.setRepeatEndHour("23");
        defaultBean.setRepeatEndMin("59");
        defaultBean.setRepeatDay(0x7F);
        custom_time_view.setDefaultData(defaultBean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code with RESULT_OK and a non-null intent updates the repeat days,
        // read from the skip_result extra (0 if absent).
        if (requestCode == 0x3112 && resultCode == RESULT_OK && data != null) {
            int result = data.getIntExtra("skip_result", 0);
            custom_time_view.setRepeatData(result);
        }
    }


    @Override
    public T1CreateTemporaryPasswordPresenter initPresenter() {
        return new T1CreateTemporaryPasswordPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated clicks are dropped before dispatching by view id.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_cancel || id == R.id.tv_finish) {
            finish();
        } else if (id == R.id.tv_save) {
            createTempPassword();
        } else if (id == R.id.tv_get_random_password) {
            // Setting the text fires the password watcher, so the mirrored text and the save
            // button update as well.
            mInput_password.setText(T1PasswordUtil.getRandomPassword());
        } else if (id == R.id.tv_retry) {
            // Returns from the failure page to the form without clearing any input.
            mView_flipper.setDisplayedChild(0);
        }
    }

    /**
     * Fades the save button to 0.3 at the first failed check and shows full opacity only when all
     * pass. Order: password of 8+ characters and not simple, start and end set, end not past and
     * after start, repeat window and days when repeat is on, then a non-empty name. Alpha is only
     * a hint: the button stays clickable and createTempPassword repeats these checks with a toast
     * each.
     */
    private void setSaveAlpha() {
        String name = mInput_name.getText();
        String password = mInput_password.getText();
        if (TextUtils.isEmpty(password) || password.length() < 8) {
            mTv_save.setAlpha(0.3f);
            return;
        }
        if (T1PasswordUtil.isSimplePassword(password)) {
            mTv_save.setAlpha(0.3f);
            return;
        }
        if (resultBean.getEffectStartTime() == 0) {
            mTv_save.setAlpha(0.3f);
            return;
        }
        if (resultBean.getEffectEndTime() == 0) {
            mTv_save.setAlpha(0.3f);
            return;
        }
        if (resultBean.getEffectEndTime() < System.currentTimeMillis()) {
            mTv_save.setAlpha(0.3f);
            return;
        }
        if (resultBean.getEffectEndTime() <= resultBean.getEffectStartTime()) {
            mTv_save.setAlpha(0.3f);
            return;
        }
        if (resultBean.isOpenRepeat()) {
            // Repeat bounds become minutes of the day, e.g. 08:30 gives 8*60+30 = 510 and 23:59
            // gives 1439. The end must be strictly later, so a window cannot cross midnight.
            int repeatStartTime = Integer.parseInt(resultBean.getRepeatStartHour()) * 60 + Integer.parseInt(resultBean.getRepeatStartMin());
            int repeatEndTime = Integer.parseInt(resultBean.getRepeatEndHour()) * 60 + Integer.parseInt(resultBean.getRepeatEndMin());
            if (repeatEndTime <= repeatStartTime) {
                mTv_save.setAlpha(0.3f);
                return;
            }
            if (resultBean.getRepeatDay() == 0) {
                mTv_save.setAlpha(0.3f);
                return;
            }
        }
        if (TextUtils.isEmpty(name)) {
            mTv_save.setAlpha(0.3f);
            return;
        }
        mTv_save.setAlpha(1f);
    }

    /**
     * Validates in the same order as setSaveAlpha, stopping at the first failure with its own
     * toast. It then builds a lock schedule and hands it with the raw inputs to the presenter.
     */
    private void createTempPassword() {
        String name = mInput_name.getText();
        String password = mInput_password.getText();
        if (TextUtils.isEmpty(password) || password.length() < 8) {
            ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_04_03);
            return;
        }
        if (T1PasswordUtil.isSimplePassword(password)) {
            ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_04_11);
            return;
        }
        // 0 means no time has been chosen; the default bean starts with both ends at 0.
        if (resultBean.getEffectStartTime() == 0) {
            ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_08_27);
            return;
        }
        if (resultBean.getEffectEndTime() == 0) {
            ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_08_26);
            return;
        }

        // A start in the past is allowed; only an end before the current time is refused.
        if (resultBean.getEffectEndTime() < System.currentTimeMillis()) {
            ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_08_25);
            return;
        }
        if (resultBean.getEffectEndTime() <= resultBean.getEffectStartTime()) {
            ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_08_28);
            return;
        }
        if (resultBean.isOpenRepeat() && resultBean.getRepeatDay() == 0) {
            ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_08_44);
            return;
        }
        if (resultBean.isOpenRepeat()) {
            int repeatStartTime = Integer.parseInt(resultBean.getRepeatStartHour()) * 60 + Integer.parseInt(resultBean.getRepeatStartMin());
            int repeatEndTime = Integer.parseInt(resultBean.getRepeatEndHour()) * 60 + Integer.parseInt(resultBean.getRepeatEndMin());
            if (repeatEndTime <= repeatStartTime) {
                ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_11_60);
                return;
            }
            if (resultBean.getRepeatDay() == 0) {
                ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_08_44);
                return;
            }
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtils.getDefaultMaker().show(getString(R.string.lib_smart_lock_t1_a_08_24));
            return;
        }

        // Without repeat the schedule is all day with workingDay 0x7F. With repeat it takes the
        // chosen days and both bounds as minutes of the day, e.g. 09:00 to 18:00 gives 540 and
        // 1080.
        ScheduleBean scheduleBean1 = new ScheduleBean();
        scheduleBean1.allDay = !resultBean.isOpenRepeat();
        if (scheduleBean1.allDay) {
            scheduleBean1.workingDay = 0x7F;
        } else {
            scheduleBean1.workingDay = resultBean.getRepeatDay();
            scheduleBean1.effectiveTime = Integer.parseInt(resultBean.getRepeatStartHour()) * 60 + Integer.parseInt(resultBean.getRepeatStartMin());
            scheduleBean1.invalidTime = Integer.parseInt(resultBean.getRepeatEndHour()) * 60 + Integer.parseInt(resultBean.getRepeatEndMin());
        }
        // Passes a leading 0 and the whole resultBean along with the built schedule.
        mPresenter.createTempPassword(0, name, password, scheduleBean1, resultBean);
    }

    @Override
    public void onDpUpdate(String devId, Map<String, Object> dpStr) {
        // Forwards the data-point map for any devId to the presenter; the device id itself is
        // dropped.
        mPresenter.onDpUpdate(dpStr);
    }

    @Override
    public void onCreateTemporaryPasswordSuccess() {
        // Posts a RefreshTemporaryPasswordBean event so subscribers can refresh, then switches to
        // the success page.
        EventBus.getDefault().post(new RefreshTemporaryPasswordBean());
        mView_flipper.setDisplayedChild(1);
        //临时密码有效时间
        tv_effective_time.setText(String.format("%s ~ %s", TimeUtils.millis2String(resultBean.getEffectStartTime(), "yyyy/MM/dd HH:mm"),
                TimeUtils.millis2String(resultBean.getEffectEndTime(), "yyyy/MM/dd HH:mm")));
        //临时密码重复时间
        mLl_repeat.setVisibility(resultBean.isOpenRepeat() ? View.VISIBLE : View.GONE);
        if (resultBean.isOpenRepeat()) {
            // The repeat text is the day label from T1TimeUtils followed directly by start~end,
            // e.g. the label then "08:00~18:00".
            String repeatTime = T1TimeUtils.getRepeatTimeName(BaseApplication.getInstance(), resultBean.getRepeatDay())
                    .concat(resultBean.getRepeatStartHour()).concat(":").concat(resultBean.getRepeatStartMin())
                    .concat("~").concat(resultBean.getRepeatEndHour()).concat(":").concat(resultBean.getRepeatEndMin());
            mTv_repeat.setText(repeatTime);
        }
    }

    @Override
    public void onCreateTemporaryPasswordFail() {
        // Shows the failure page, whose retry button brings back the form.
        mView_flipper.setDisplayedChild(2);
    }

    @Override
    public void getShareSuccess(String shareCode) {
        // Hands the share code to ShareUtil as plain text with an empty second argument.
        ShareUtil.shareText(this, shareCode, "");
    }

    @Override
    public void getShareFailed(String msg) {
        ToastUtils.getDefaultMaker().show(msg);
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }
}
