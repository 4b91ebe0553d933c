/*
 * Lets the user create a temporary lock password in one of two modes: a one-time password
 * requested from the presenter, or a custom password with a validity range and an optional daily
 * time window. freshOnceAndCustom switches modes and stores the choice in isOnce, which the
 * finish, share and success handlers read later. In custom mode, the typed password and the time
 * selection that custom_time_view reports into resultBean decide the save button's opacity.
 * createTempPassword validates them and turns them into a ScheduleBean for the presenter.
 * Presenter callbacks move the ViewFlipper from the form (child 0) to the result page (child 1) or
 * the failure page (child 2). The result page offers copying to the clipboard and, when
 * configured, sharing.
 */
package com.ps.app.lib_smart_lock.t3.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.t3.bean.PasswordCustomTimeBean;
import com.ps.app.lib_smart_lock.t3.bean.RefreshTemporaryPasswordBean;
import com.ps.app.lib_smart_lock.t3.bean.ShareTempKeyBean;
import com.ps.app.lib_smart_lock.t3.model.T3CreateTemporaryPasswordModel;
import com.ps.app.lib_smart_lock.t3.presenter.T3CreateTemporaryPasswordPresenter;
import com.ps.app.lib_smart_lock.t3.ui.InputNameView;
import com.ps.app.lib_smart_lock.t3.ui.InputPasswordView;
import com.ps.app.lib_smart_lock.t3.ui.T3CustomTimeView;
import com.ps.app.lib_smart_lock.t3.utils.T3KeyHeightUtils;
import com.ps.app.lib_smart_lock.t3.utils.T3PasswordUtil;
import com.ps.app.lib_smart_lock.t3.utils.T3TimeUtils;
import com.ps.app.lib_smart_lock.t3.view.T3CreateTemporaryPasswordView;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.utils.ShareUtil;
import com.ps.app.main.lib.view.Titlebar;
import com.calverex.smart.optimus.lock.api.bean.OfflineTempPassword;
import com.calverex.smart.sdk.optimus.lock.bean.ble.ScheduleBean;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves both as the MVP view that receives the presenter's callbacks and as the click listener
 * for the buttons wired in initData.
 */
public class T3CreateTemporaryPasswordActivity extends BaseMvpActivity<T3CreateTemporaryPasswordModel, T3CreateTemporaryPasswordView, T3CreateTemporaryPasswordPresenter> implements T3CreateTemporaryPasswordView, View.OnClickListener {
    private InputPasswordView mInput_password;
    private InputNameView mInput_name;
    private TextView mTv_save;
    private TextView mTv_password;
    private TextView mTv_name;
    private View mLl_repeat;
    private TextView mTv_repeat;
    private TextView tv_effective_time;
    protected T3CustomTimeView custom_time_view;
    /**
     * Latest selection delivered by custom_time_view's callback; the save-button state,
     * validation, result display, copy text and sharing all read it.
     */
    private PasswordCustomTimeBean resultBean;

    private ViewFlipper mView_flipper;
    private ScrollView scrollView;
    /**
     * True while the name input has focus; the keyboard and name-text listeners use it to scroll
     * the form to the bottom so the name field stays in view.
     */
    private boolean nameHasFocus;
    /**
     * Set only by onCreateOncePasswordSuccess; its expiry, given in seconds, is read in one-time
     * mode for the copied message and for sharing.
     */
    private OfflineTempPassword onceBean;
    private TextView tv_describe;
    private TextView tv_once;
    private TextView tv_custom;
    private TextView tv_get_password;
    private View custom_rel;
    private View once_rel;
    private TextView once_describe;
    private TextView tv_effective_title;
    /**
     * Current mode as written by freshOnceAndCustom; true selects the one-time password flow.
     */
    private boolean isOnce;

    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t3_create_temporary_password;
    }

    @Override
    public int onBindToolbarLayout() {
        // Returns 0; the title bars used by this screen are looked up from the main layout in
        // initView.
        return 0;
    }


    public static void skip(Context context) {
        // The class to launch is passed through ActivityReplaceManager.get instead of being used
        // directly.
        context.startActivity(new Intent(context, ActivityReplaceManager.get(T3CreateTemporaryPasswordActivity.class)));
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
        custom_time_view.setGoneRepeat();
        custom_time_view.setNullOldTime(true);
        // Each reported selection replaces resultBean and re-evaluates the save button's opacity.
        custom_time_view.setCallback(bean -> {
            resultBean = bean;
            setSaveAlpha();
        });
        View key_height_view = findViewById(R.id.key_height_view);
        T3KeyHeightUtils.addKeyBoardShowListener(this, new T3KeyHeightUtils.KeyShowCallback() {
            @Override
            public void keyShow() {
                key_height_view.setVisibility(View.VISIBLE);
                // Scrolling is posted 100 ms after the spacer is made visible, so it runs after
                // that visibility change rather than in the same pass; it only acts if the name
                // field has focus.
                mHandler.postDelayed(() -> {
                    if (nameHasFocus && scrollView != null) {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        mInput_name.requestFocus();
                        mInput_name.setFocusable(true);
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
        ((TextView) findViewById(R.id.custom_length)).setText(String.format(getString(R.string.lib_smart_lock_t1_a_11_80), "50"));
        ((TextView) findViewById(R.id.once_length)).setText(String.format(getString(R.string.lib_smart_lock_t1_a_11_79), "10"));
        Titlebar titlebar = findViewById(R.id.title_bar);
        titlebar.setLeftTitleClickListener(v -> finish());
        // The failure page has its own title bar, whose back action also closes the screen.
        Titlebar title_bar_failed = findViewById(R.id.title_bar_failed);
        title_bar_failed.setLeftTitleClickListener(v -> finish());

        mInput_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The result page's password label mirrors the input as it is typed, so copying
                // and sharing read mTv_password rather than the input view.
                mTv_password.setText(s.toString());
                setSaveAlpha();
            }
        });
        // Names are limited to 20 characters.
        mInput_name.setMaxLength(20);
        mInput_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mTv_name.setText(s.toString());
                // When the name field has focus, each text change scrolls the form to the bottom
                // again after 100 ms.
                if (T3CreateTemporaryPasswordActivity.this.nameHasFocus) {
                    mHandler.postDelayed(() -> {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        mInput_name.requestFocus();
                        mInput_name.setFocusable(true);
                    }, 100);
                }
            }
        });
        // Focusing the password field clears nameHasFocus, so later keyboard shows no longer pull
        // the scroll down to the name field.
        mInput_password.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus)
                T3CreateTemporaryPasswordActivity.this.nameHasFocus = false;
        });
        mInput_name.setOnFocusChangeListener((v, hasFocus) -> nameHasFocus = hasFocus);

        // The share button is shown and wired only when the application's function configuration
        // enables it.
        if (BaseApplication.getInstance().getFunctionConfiguration().getL60ShareIcon()) {
            TextView tv_share = findViewById(R.id.tv_share);
            tv_share.setVisibility(View.VISIBLE);
            tv_share.setOnClickListener(v -> {
                if (!ClickUtils.isFastClick()) {
                    String name = mTv_name.getText().toString();
                    String password = mTv_password.getText().toString();
                    ShareTempKeyBean shareTempKeyBean = new ShareTempKeyBean();
                    shareTempKeyBean.setName(name);
                    shareTempKeyBean.setTempKey(password);
                    // In one-time mode only an end time is sent, taken from onceBean's expiry in
                    // seconds and multiplied by 1000 (e.g. 90 becomes 90000 ms). Custom mode sends
                    // both bounds from resultBean, which are already in milliseconds.
                    if (isOnce) {
                        shareTempKeyBean.setEndTimeMs(Long.parseLong(onceBean.getGmtExpired()) * 1000);
                    } else {
                        shareTempKeyBean.setStartTimeMs(resultBean.getEffectStartTime());
                        shareTempKeyBean.setEndTimeMs(resultBean.getEffectEndTime());
                    }
                    mPresenter.shareTempKey(shareTempKeyBean);
                }
            });
        }
        ((TextView) findViewById(R.id.length_text)).setText(String.format(getString(R.string.lib_smart_lock_t1_a_11_77), "6～8"));
        initNewLayout();
    }


    @Override
    public void initData() {
        // All five buttons route to onClick, which ignores taps that come too fast.
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_finish).setOnClickListener(this);
        findViewById(R.id.tv_get_random_password).setOnClickListener(this);
        findViewById(R.id.tv_retry).setOnClickListener(this);
        mTv_save.setOnClickListener(this);
        mPresenter.init();

        // Picker defaults: repeat is off and both bounds are 0, which setSaveAlpha and
        // createTempPassword treat as not yet chosen. The default window runs from 00:00 to 23:59,
        // and the day mask 0b1111111 has all seven low bits set.
        PasswordCustomTimeBean defaultBean = new PasswordCustomTimeBean();
        defaultBean.setOpenRepeat(false);
        defaultBean.setEffectStartTime(0L);
        defaultBean.setEffectEndTime(0L);
        defaultBean.setRepeatStartHour("00");
        defaultBean.setRepeatStartMin("00");
        defaultBean.setRepeatEndHour("23");
        defaultBean.setRepeatEndMin("59");
        defaultBean.setRepeatDay(0b1111111);
        custom_time_view.setDefaultData(defaultBean);
    }

    private void initNewLayout() {
        tv_describe = findViewById(R.id.tv_describe);
        tv_once = findViewById(R.id.tv_once);
        tv_custom = findViewById(R.id.tv_custom);
        tv_get_password = findViewById(R.id.tv_get_password);
        custom_rel = findViewById(R.id.custom_rel);
        once_rel = findViewById(R.id.once_rel);
        once_describe = findViewById(R.id.once_describe);
        tv_effective_title = findViewById(R.id.tv_effective_title);
        // The screen opens in one-time mode.
        freshOnceAndCustom(true);
        tv_once.setOnClickListener(v -> freshOnceAndCustom(true));
        tv_custom.setOnClickListener(v -> freshOnceAndCustom(false));
        tv_get_password.setOnClickListener(v -> {
            // Fast repeated taps are ignored; otherwise a loading view is shown before the
            // one-time password is requested.
            if (ClickUtils.isFastClick()) {
                return;
            } else {
                showTransLoadingView(false);
                createOncePassword();
            }
        });
    }

    /**
     * Switches between one-time (true) and custom (false) mode. It records the flag, hides the
     * keyboard, swaps the description and validity-title texts, marks the selected tab and shows
     * only that mode's panel. The save button is visible only in custom mode, because one-time
     * passwords are requested through tv_get_password instead.
     */
    private void freshOnceAndCustom(boolean isOnce) {
        this.isOnce = isOnce;
        T3KeyHeightUtils.hideKeyboard(this, tv_once);
        tv_describe.setText(isOnce ? R.string.lib_smart_lock_t1_a_11_68 : R.string.lib_smart_lock_t1_a_11_70);
        tv_effective_title.setText(isOnce ? R.string.lib_smart_lock_t1_a_06_04 : R.string.lib_smart_lock_t1_a_06_03);
        tv_once.setSelected(isOnce);
        tv_custom.setSelected(!isOnce);
        once_rel.setVisibility(isOnce ? View.VISIBLE : View.GONE);
        custom_rel.setVisibility(isOnce ? View.GONE : View.VISIBLE);
        once_describe.setVisibility(isOnce ? View.VISIBLE : View.GONE);
        mTv_save.setVisibility(isOnce ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code is handled. A missing extra yields 0, which is passed to the
        // picker as the repeat value.
        if (requestCode == 12562) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    int result = data.getIntExtra("skip_result", 0);
                    custom_time_view.setRepeatData(result);
                }
            }
        }
    }

    @Override
    public T3CreateTemporaryPasswordPresenter initPresenter() {
        return new T3CreateTemporaryPasswordPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // The fast-click guard applies to every button handled here.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.tv_cancel) {
            finish();
        } else if (i == R.id.tv_finish) {
            // The clipboard text is first built from the shown password and resultBean's range. In
            // one-time mode it is rebuilt with only the expiry from onceBean, converted from
            // seconds to milliseconds.
            String password = mTv_password.getText().toString();
            String startTime = TimeUtils.millis2String(resultBean.getEffectStartTime(), "yyyy/MM/dd HH:mm");
            String endTime = TimeUtils.millis2String(resultBean.getEffectEndTime(), "yyyy/MM/dd HH:mm");
            String msg = String.format(getString(R.string.lib_smart_lock_t1_a_11_71), password, startTime, endTime);
            if (isOnce) {
                endTime = TimeUtils.millis2String(Long.parseLong(onceBean.getGmtExpired()) * 1000, "yyyy/MM/dd HH:mm");
                msg = String.format(getString(R.string.lib_smart_lock_t1_a_11_72), password, endTime);
            }
            ClipboardUtils.copyText(msg);
            ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_01_28);
            finish();
        } else if (i == R.id.tv_save) {
            createTempPassword();
        } else if (i == R.id.tv_get_random_password) {
            mInput_password.setText(T3PasswordUtil.getRandomPassword());
        } else if (i == R.id.tv_retry) {
            // Retry returns from the failure page (child 2) to the form (child 0).
            mView_flipper.setDisplayedChild(0);
        }
    }

    /**
     * Shows the save button at full opacity only when the password has at least 6 characters and
     * both time bounds are non-zero, and at 0.3 otherwise. Opacity is its only effect;
     * createTempPassword repeats these checks before saving.
     */
    private void setSaveAlpha() {

        String name = mInput_name.getText();
        String password = mInput_password.getText();

        if (TextUtils.isEmpty(password) || password.length() < 6) {
            mTv_save.setAlpha(0.3f);
        } else {
            if (resultBean.getEffectStartTime() == 0) {
                mTv_save.setAlpha(0.3f);
            } else if (resultBean.getEffectEndTime() == 0) {
                mTv_save.setAlpha(0.3f);
            } else {
                mTv_save.setAlpha(1f);
            }
        }
    }

    /**
     * Validates custom-mode input in order and shows a toast and returns at the first failure:
     * password of at least 6 characters, not a simple password, start and end chosen, end not in
     * the past, and end after start. With repeat on, it also requires a non-zero day mask and a
     * daily window whose end is after its start.
     */
    private void createTempPassword() {

        String name = mInput_name.getText();
        String password = mInput_password.getText();

        if (TextUtils.isEmpty(password) || password.length() < 6) {
            String msg = String.format(getString(R.string.lib_smart_lock_t1_a_11_77), "6～8");
            ToastUtils.getDefaultMaker().show(msg);
            return;
        }
        if (T3PasswordUtil.isSimplePassword(password)) {
            ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_04_11);
            return;
        }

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

        if (resultBean.isOpenRepeat()) {
            if (resultBean.getRepeatDay() == 0) {
                ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_08_44);
                return;
            }
        }
        if (resultBean.isOpenRepeat()) {
            // Window times are minutes since midnight; 09:00 gives 9*60+0 = 540 and 08:30 gives
            // 510, so a window from 09:00 to 08:30 is rejected.
            int start = Integer.parseInt(resultBean.getRepeatStartHour()) * 60 + Integer.parseInt(resultBean.getRepeatStartMin());
            int end = Integer.parseInt(resultBean.getRepeatEndHour()) * 60 + Integer.parseInt(resultBean.getRepeatEndMin());
            if (end <= start) {
                ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_11_60);
                return;
            }
            if (resultBean.getRepeatDay() == 0) {
                ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_08_44);
                return;
            }
        }
        // Without repeat the schedule is all day on the full 0b1111111 mask, and the minute fields
        // are left unset. With repeat it carries the chosen day mask and the window in minutes,
        // e.g. 09:00 to 17:30 gives 540 and 1050.
        ScheduleBean scheduleBean = new ScheduleBean();
        scheduleBean.allDay = !(resultBean.isOpenRepeat());
        if (scheduleBean.allDay) {
            scheduleBean.workingDay = 0b1111111;
        } else {
            scheduleBean.workingDay = resultBean.getRepeatDay();
            scheduleBean.effectiveTime = Integer.parseInt(resultBean.getRepeatStartHour()) * 60 + Integer.parseInt(resultBean.getRepeatStartMin());
            scheduleBean.invalidTime = Integer.parseInt(resultBean.getRepeatEndHour()) * 60 + Integer.parseInt(resultBean.getRepeatEndMin());
        }
        // Both the derived schedule and the raw selection are passed to the presenter together
        // with name and password.
        mPresenter.createTempPassword("01", name, password, scheduleBean, resultBean);
    }

    private void createOncePassword() {
        String name = mInput_name.getText();
        // Only the name is sent from here. onCreateOncePasswordSuccess reads the password and its
        // expiry from the returned OfflineTempPassword.
        mPresenter.getOfflinePassword(name);
    }


    @Override
    public void onDpUpdate(String devId, Map<String, Object> deviceDpBeanMap) {
        // Device data-point updates are forwarded to the presenter; the device id is not passed
        // on.
        mPresenter.onDpUpdate(deviceDpBeanMap);
    }

    /**
     * Posts a RefreshTemporaryPasswordBean on EventBus so subscribers can reload, then shows the
     * result page. The validity text is the end time alone when isOnce is set, or the start ~ end
     * range otherwise, both taken from resultBean.
     */
    @Override
    public void onCreateTemporaryPasswordSuccess(String password) {
        mTv_name.setText(password);
        EventBus.getDefault().post(new RefreshTemporaryPasswordBean());
        mView_flipper.setDisplayedChild(1);
        if (isOnce) {
            tv_effective_time.setText(TimeUtils.millis2String(resultBean.getEffectEndTime(), "yyyy/MM/dd HH:mm"));
        } else {
            tv_effective_time.setText(String.format("%s ~ %s", TimeUtils.millis2String(resultBean.getEffectStartTime(), "yyyy/MM/dd HH:mm"), TimeUtils.millis2String(resultBean.getEffectEndTime(), "yyyy/MM/dd HH:mm")));
        }
        // With repeat on, the repeat label is the day names from T3TimeUtils followed by the
        // window as HH:mm~HH:mm, e.g. 08:00~18:00.
        if (resultBean.isOpenRepeat()) {
            String repeatTimeName = T3TimeUtils.getRepeatTimeName(BaseApplication.getInstance(), resultBean.getRepeatDay());
            repeatTimeName = repeatTimeName.concat(resultBean.getRepeatStartHour()).concat(":").concat(resultBean.getRepeatStartMin())
                    .concat("~").concat(resultBean.getRepeatEndHour()).concat(":").concat(resultBean.getRepeatEndMin());
            mTv_repeat.setText(repeatTimeName);
        }
    }


    @Override
    public void onCreateOncePasswordSuccess(OfflineTempPassword bean) {
        onceBean = bean;
        // Copying and sharing read these labels, so they are filled from the returned bean rather
        // than from the inputs.
        mTv_password.setText(bean.getPwd());
        mTv_name.setText(bean.getPwdName());
        EventBus.getDefault().post(new RefreshTemporaryPasswordBean());
        mView_flipper.setDisplayedChild(1);
        // The expiry is in seconds and is multiplied by 1000 before it is formatted as yyyy/MM/dd
        // HH:mm.
        tv_effective_time.setText(TimeUtils.millis2String(Long.parseLong(bean.getGmtExpired()) * 1000, "yyyy/MM/dd HH:mm"));
    }

    @Override
    public void onCreateTemporaryPasswordFail() {
        // Child 2 of the flipper is the failure page, and its retry button leads back to the form.
        mView_flipper.setDisplayedChild(2);
    }

    @Override
    public void getShareSuccess(String shareUrl) {
        // The returned URL is shared as text through ShareUtil.
        ShareUtil.shareText(T3CreateTemporaryPasswordActivity.this, shareUrl, "");
    }

    @Override
    public void getShareFailed(String msg) {
        // The presenter's failure message is shown unchanged.
        ToastUtils.getDefaultMaker().show(msg);
    }


}
