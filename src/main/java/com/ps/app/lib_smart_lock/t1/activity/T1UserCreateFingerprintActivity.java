/*
 * Runs the fingerprint-enrolment screen for one lock user. The user arrives as JSON, and tv_start
 * asks the presenter to add an unlock mode. Progress is reported in steps out of five and shown as
 * a label and an image level, with no timed countdown. On success the returned UnlockMode is
 * stored and the naming page opens, where four preset buttons can fill the name. tv_finish then
 * sends the name, the user's nickName and the switch state through the presenter. Back presses and
 * tv_cancel open a dialog whose confirm asks the presenter to cancel and closes the screen at
 * once.
 */
package com.ps.app.lib_smart_lock.t1.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.base.utils.DialogUtil;
import com.ps.app.lib_smart_lock.base.utils.OnDialogCallBack;
import com.ps.app.lib_smart_lock.t1.model.T1UserCreateFingerprintModel;
import com.ps.app.lib_smart_lock.t1.presenter.T1UserCreateFingerprintPresenter;
import com.ps.app.lib_smart_lock.t1.ui.InputNameView;
import com.ps.app.lib_smart_lock.t1.utils.T1Util;
import com.ps.app.lib_smart_lock.t1.view.T1UserCreateFingerprintView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;
import com.calverex.smart.sdk.optimus.lock.bean.ble.UnlockMode;

import skin.support.other.SkinSwitchButton;

public class T1UserCreateFingerprintActivity extends BaseMvpActivity<T1UserCreateFingerprintModel, T1UserCreateFingerprintView, T1UserCreateFingerprintPresenter> implements T1UserCreateFingerprintView, View.OnClickListener {
    private ViewFlipper mView_flipper;
    private TextView mTv_step;
    private ImageView mIv_step;
    private InputNameView mInput_name;
    private View mTv_finish;
    private SkinSwitchButton mLock_dynamic_switch_button;
    private Gson mGson = new Gson();
    private BLELockUser mUserBean;
    /**
     * Set by successFingerprintUnlockMode, then read by tv_finish and by the back key-up handler.
     */
    private UnlockMode mUnlockMode;

    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t1_user_create_fingerprint;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    /**
     * Serialises the user to JSON under "userBean" for initData and starts the class that
     * ActivityReplaceManager resolves for this screen.
     */
    public static void skip(Context context, BLELockUser userBean) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T1UserCreateFingerprintActivity.class));
        intent.putExtra("userBean", new Gson().toJson(userBean));
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        mPresenter.init();
        Titlebar title_bar = findViewById(R.id.title_bar);
        title_bar.setLeftTitleClickListener(v -> finish());
        mTv_finish = findViewById(R.id.tv_finish);
        mTv_step = findViewById(R.id.tv_step);
        mView_flipper = findViewById(R.id.view_flipper);
        mIv_step = findViewById(R.id.iv_step);
        mInput_name = findViewById(R.id.input_name);
        mInput_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkSave();
            }
        });
        mLock_dynamic_switch_button = findViewById(R.id.lock_dynamic_switch_button);
        mLock_dynamic_switch_button.setChecked(true);
        // Runs once after the switch is set, so the finish button starts dimmed while the name
        // field is empty.
        checkSave();
        ImageView lockGifView = findViewById(R.id.lock_gif);
        int gif = R.drawable.gif_smart_lock_t1_finger;
        // T2 locks get their own fingerprint animation; every other model shows the T1 one.
        if (T1Util.isT2()) {
            gif = R.drawable.gif_smart_lock_t2_finger;
        }
        Glide.with(this).load(gif).into(lockGifView);
        TextView tv_describe = findViewById(R.id.tv_describe);
        if (tv_describe != null)
            tv_describe.setText(String.format(getString(R.string.lib_smart_lock_t1_a_03_02), "27"));
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String userJson = intent.getStringExtra("userBean");
            mUserBean = mGson.fromJson(userJson, BLELockUser.class);

            // For users of type 30 the message_rel row is hidden.
            if (mUserBean.userType == 30) {
                findViewById(R.id.message_rel).setVisibility(View.GONE);
            }

        }
        findViewById(R.id.tv_start).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_finish).setOnClickListener(this);
        findViewById(R.id.tv_retry).setOnClickListener(this);
        // All four preset buttons share one click branch, which copies their label into the name
        // field.
        findViewById(R.id.tv_preset_name_1).setOnClickListener(this);
        findViewById(R.id.tv_preset_name_2).setOnClickListener(this);
        findViewById(R.id.tv_preset_name_3).setOnClickListener(this);
        findViewById(R.id.tv_preset_name_4).setOnClickListener(this);

    }

    private void checkSave() {
        boolean enable = true;
        // Only an empty field dims the button, and the alpha is purely visual: the click stays
        // enabled, and onClick rejects a name of only spaces.
        enable &= !TextUtils.isEmpty(mInput_name.getText());
        mTv_finish.setAlpha(enable ? 1f : 0.4f);
    }

    private void showBackDialog() {
        DialogUtil.showDialogStyle2(this, true, new OnDialogCallBack() {
            @Override
            public void confirm() {
                // The cancel request is sent without a callback, and the activity finishes right
                // away whatever its outcome.
                mPresenter.cancelFingerprintUnlockMode(mUserBean);
                finish();
            }

            @Override
            public void cancel() {
            }
        }, getString(R.string.lib_smart_lock_t1_a_03_23), getString(R.string.lib_smart_lock_t1_a_02_15), getString(R.string.lib_smart_lock_t1_a_03_24));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A back key-up counts as handled only once an unlock mode exists; super is skipped
            // because onKeyDown has already shown the dialog.
            return mUnlockMode != null;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Every back press goes to the dialog and is consumed, so the system never finishes
            // the activity by itself.
            showBackDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public T1UserCreateFingerprintPresenter initPresenter() {
        return new T1UserCreateFingerprintPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils reports as too soon after the previous one are dropped, so a double
        // tap cannot send two requests.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            showBackDialog();
        } else if (id == R.id.tv_start) {
            // The string passed with the request is the default name for the new fingerprint.
            mPresenter.addUnlockMode(mUserBean, getString(R.string.lib_smart_lock_t1_a_02_22));
        } else if (id == R.id.tv_retry) {
            // Retry only returns to the first page; the step label and image are reset later, when
            // startFingerprintUnlockMode runs.
            mView_flipper.setDisplayedChild(0);
        } else if (id == R.id.tv_finish) {
            String name = mInput_name.getText();
            // The trim check catches input of only whitespace: "  " is not empty, but it trims to
            // "", so the toast shows.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
                ToastUtils.getDefaultMaker().show(getString(R.string.lib_smart_lock_t1_a_03_27));
            } else {
                mPresenter.updateUnlockModeServerInfo(mUnlockMode, name, mUserBean.nickName, mLock_dynamic_switch_button.isChecked());
            }
        } else if (id == R.id.tv_preset_name_1 || id == R.id.tv_preset_name_2 || id == R.id.tv_preset_name_3 || id == R.id.tv_preset_name_4) {
            // Only the preset buttons reach this branch, and their visible text becomes the name.
            TextView textView = (TextView) v;
            mInput_name.setText(textView.getText());
        }

    }


    @Override
    public void cancelFingerprintUnlockMode() {
        finish();
    }

    @Override
    public void startFingerprintUnlockMode() {
        mView_flipper.setDisplayedChild(1);
        // Resets the label and image level to step 0 so that a retry does not show the previous
        // attempt's progress.
        mTv_step.setText("0/5");
        mIv_step.setImageLevel(0);
    }

    @Override
    public void failFingerprintUnlockMode() {
        mView_flipper.setDisplayedChild(3);
    }

    @Override
    public void stepFingerprintUnlockMode(int step, boolean isLastStep) {
        // Step 3, for example, shows "3/5" and sets image level 3 on iv_step; the label always
        // counts out of five.
        mTv_step.setText(step + "/5");
        mIv_step.setImageLevel(step);
    }

    @Override
    public void successFingerprintUnlockMode(UnlockMode unlockMode) {
        // Stored before the name is filled in, so tv_finish has the mode to update.
        mUnlockMode = unlockMode;
        mInput_name.setText(unlockMode.unlockName);
        mView_flipper.setDisplayedChild(2);
    }
}
