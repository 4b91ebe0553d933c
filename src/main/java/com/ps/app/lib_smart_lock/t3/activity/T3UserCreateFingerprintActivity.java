/*
 * Runs the screen that enrolls a fingerprint as an unlock method for one lock user, whose
 * BLELockUser arrives as JSON in the launching intent. A ViewFlipper holds the stages: 0 is the
 * start page, 1 shows capture progress, 2 names the new fingerprint, and 3 shows failure with a
 * retry button. The presenter starts capture, reports each of five steps through
 * stepFingerprintUnlockMode, and ends in success or failure, each of which switches the page.
 * Preset name buttons and the text input both feed the name sent on finish, and an empty name
 * falls back to the one the lock assigned.
 */
package com.ps.app.lib_smart_lock.t3.activity;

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

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.base.utils.DialogUtil;
import com.ps.app.lib_smart_lock.base.utils.OnDialogCallBack;
import com.ps.app.lib_smart_lock.t3.model.T3UserCreateFingerprintModel;
import com.ps.app.lib_smart_lock.t3.presenter.T3UserCreateFingerprintPresenter;
import com.ps.app.lib_smart_lock.t3.ui.InputNameView;
import com.ps.app.lib_smart_lock.t3.view.T3UserCreateFingerprintView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;
import com.calverex.smart.sdk.optimus.lock.bean.ble.UnlockMode;

import skin.support.other.SkinSwitchButton;

/**
 * t3 CreateFingerprintActivity
 *
 */
public class T3UserCreateFingerprintActivity extends BaseMvpActivity<T3UserCreateFingerprintModel, T3UserCreateFingerprintView, T3UserCreateFingerprintPresenter> implements T3UserCreateFingerprintView, View.OnClickListener {

    private InputNameView mInput_name;
    private View mTv_finish;
    private SkinSwitchButton mLock_dynamic_switch_button;
    /**
     * Protected, together with guideFinishCustom, so a subclass can inspect the current stage and
     * change how the screen closes.
     */
    protected ViewFlipper mView_flipper;

    private UnlockMode mUnlockMode;
    private TextView mTv_step;
    private ImageView mIv_step;

    private Gson mGson = new Gson();

    private BLELockUser mUserBean;

    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t3_user_create_fingerprint;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    /**
     * Serializes the user with Gson under the "userBean" extra, which initData parses back.
     * ActivityReplaceManager picks the class that is actually launched.
     */
    public static void skip(Context context, BLELockUser bleLockUser) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T3UserCreateFingerprintActivity.class));
        intent.putExtra("userBean", new Gson().toJson(bleLockUser));
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        mPresenter.init();
        Titlebar title_bar = findViewById(R.id.title_bar);
        title_bar.setLeftTitleClickListener(v -> {
            finish();
        });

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
            }
        });

        mLock_dynamic_switch_button = findViewById(R.id.lock_dynamic_switch_button);
        // The dynamic switch starts on. Its state is passed to the presenter when the fingerprint
        // is saved.
        mLock_dynamic_switch_button.setChecked(true);


        ImageView lockGif = findViewById(R.id.lock_gif);
        int gif = R.drawable.gif_smart_lock_t3_finger;
        Glide.with(this).load(gif).into(lockGif);

        TextView tv_describe = findViewById(R.id.tv_describe);
        if (tv_describe != null) {
            // The description's format argument is filled with the fixed text "27" rather than
            // with a constant.
            tv_describe.setText(String.format(getString(R.string.lib_smart_lock_t1_a_03_02), "27"));
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String userStr = intent.getStringExtra("userBean");
            // If the extra is missing, Gson yields null here and the presenter calls that use
            // mUserBean get no user.
            mUserBean = mGson.fromJson(userStr, BLELockUser.class);
        }
        findViewById(R.id.tv_start).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_finish).setOnClickListener(this);
        findViewById(R.id.tv_retry).setOnClickListener(this);
        // The four preset name views share onClick, which copies the tapped view's text into the
        // name input.
        findViewById(R.id.tv_preset_name_1).setOnClickListener(this);
        findViewById(R.id.tv_preset_name_2).setOnClickListener(this);
        findViewById(R.id.tv_preset_name_3).setOnClickListener(this);
        findViewById(R.id.tv_preset_name_4).setOnClickListener(this);
    }

    private void checkSave() {

        // A name counts as present when the input is not empty. Whitespace alone still counts,
        // unlike the blank check made on finish.
        boolean hasName = !TextUtils.isEmpty(mInput_name.getText()) & true;
        // Only the opacity changes, to 40% while no name is entered. The finish button stays
        // clickable.
        mTv_finish.setAlpha(hasName ? 1f : 0.4f);
    }

    private void showBackDialog() {
        DialogUtil.showDialogStyle2(this, true, new OnDialogCallBack() {
            @Override
            public void cancel() {
            }

            @Override
            public void confirm() {
                // The cancel request is sent without waiting for a result, then the screen closes
                // straight away through guideFinishCustom.
                mPresenter.cancelFingerprintUnlockMode(mUserBean);
                guideFinishCustom();
            }
        }, getString(R.string.lib_smart_lock_t1_a_03_23), getString(R.string.lib_smart_lock_t1_a_02_15), getString(R.string.lib_smart_lock_t1_a_03_24));
    }

    /**
     * By default this just finishes. Subclasses can override it to close the screen another way
     * after a confirmed cancel.
     */
    protected void guideFinishCustom() {
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A back key-up counts as handled only once a fingerprint has been enrolled.
            return mUnlockMode != null;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Only the capture page asks before leaving, so a capture in progress gets cancelled.
            // Every other page closes directly.
            if (mView_flipper.getDisplayedChild() != 1) {
                finish();
            } else {
                showBackDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public T3UserCreateFingerprintPresenter initPresenter() {
        return new T3UserCreateFingerprintPresenter(this);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            showBackDialog();
        } else if (id == R.id.tv_start) {
            mPresenter.addUnlockMode(mUserBean, getString(R.string.lib_smart_lock_t1_a_02_22));
        } else if (id == R.id.tv_retry) {
            mView_flipper.setDisplayedChild(0);
        } else if (id == R.id.tv_finish) {
            String s = mInput_name.getText();
            // Empty or whitespace-only input falls back to the lock's name. For example, "  "
            // trims to "" and mUnlockMode.unlockName is sent instead. This assumes a success
            // callback has already set mUnlockMode.
            if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s.trim())) {
                s = mUnlockMode.unlockName;
            }
            mPresenter.updateUnlockModeServerInfo(mUnlockMode, s, mUserBean.nickName, mLock_dynamic_switch_button.isChecked());
        } else if (id == R.id.tv_preset_name_1 || id == R.id.tv_preset_name_2 || id == R.id.tv_preset_name_3 || id == R.id.tv_preset_name_4) {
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
        // Each new capture resets the counter text and the step image to step 0 of 5.
        mTv_step.setText("0/5");
        mIv_step.setImageLevel(0);
    }

    @Override
    public void failFingerprintUnlockMode() {
        mView_flipper.setDisplayedChild(3);
    }

    @Override
    public void stepFingerprintUnlockMode(int step, boolean add) {
        // Step n shows as "n/5", and the step image moves to drawable level n. For example, step 3
        // gives "3/5" and level 3.
        mTv_step.setText(step + "/5");
        mIv_step.setImageLevel(step);
    }

    @Override
    public void successFingerprintUnlockMode(UnlockMode unlockMode) {
        // The mode is stored before the input is prefilled and the naming page is shown, so finish
        // and the blank-name fallback can both read it.
        mUnlockMode = unlockMode;
        mInput_name.setText(mUnlockMode.unlockName);
        mView_flipper.setDisplayedChild(2);
    }
}
