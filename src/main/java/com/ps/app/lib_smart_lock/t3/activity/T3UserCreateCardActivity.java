/*
 * Runs the screen that enrolls a card as an unlock method for one lock user, whose BLELockUser
 * arrives as JSON in the launching intent. A ViewFlipper holds the stages: 0 is the start page, 1
 * shows enrollment in progress with a countdown, 2 lets the user name the new card once it
 * succeeds, and 3 shows failure with a retry button. Button taps go to the presenter, and the
 * presenter reports back through the start, success, fail and cancel view callbacks, which switch
 * the page. The countdown runnable is posted on mHandler, and every page change away from stage 1
 * removes it so no stray tick fires later.
 */
package com.ps.app.lib_smart_lock.t3.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.base.utils.DialogUtil;
import com.ps.app.lib_smart_lock.base.utils.OnDialogCallBack;
import com.ps.app.lib_smart_lock.t3.model.T3UserCreateCardModel;
import com.ps.app.lib_smart_lock.t3.presenter.T3UserCreateCardPresenter;
import com.ps.app.lib_smart_lock.t3.ui.CreateCardProgressView;
import com.ps.app.lib_smart_lock.t3.ui.InputNameView;
import com.ps.app.lib_smart_lock.t3.view.T3UserCreateCardView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;
import com.calverex.smart.sdk.optimus.lock.bean.ble.UnlockMode;

import skin.support.other.SkinSwitchButton;

/**
 * t3 CreateCardActivity
 *
 */
public class T3UserCreateCardActivity extends BaseMvpActivity<T3UserCreateCardModel, T3UserCreateCardView, T3UserCreateCardPresenter> implements T3UserCreateCardView, View.OnClickListener {

    /**
     * Length of the enrollment countdown in seconds. It also fills the description text and the
     * retry label, so all three stay in step when it changes.
     */
    private final static int TIMEOUT = 25;
    private InputNameView mInput_name;
    private View mTv_finish;
    private SkinSwitchButton mLock_dynamic_switch_button;
    private CreateCardProgressView mCreate_card_progress;
    private ViewFlipper mView_flipper;

    private UnlockMode mUnlockMode;
    private TextView mTv_step;
    private Gson mGson = new Gson();
    private BLELockUser mUserBean;

    /**
     * Seconds left in the current countdown. startFingerprintUnlockMode resets it to TIMEOUT
     * before the first tick is posted.
     */
    private int mCount = TIMEOUT;

    /**
     * Ticks once per second while stage 1 is shown. It decrements first and then checks for zero,
     * so with TIMEOUT 25 the 25th tick reaches 0 and switches to the failure page. refreshUi still
     * runs after that switch, so the last frame shows a full bar and "0S". It re-posts itself only
     * while time remains, which ends the loop without any outside call.
     */
    private final Runnable mCountdown = new Runnable() {
        @Override
        public void run() {
            mCount--;

            if (mCount <= 0) {
                failFingerprintUnlockMode();
            }

            refreshUi();
            if (mCount > 0) {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t3_user_create_card;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    /**
     * Serializes the user with Gson under the "userBean" extra, which initData parses back. The
     * target class comes from ActivityReplaceManager, so a substitute activity registered there
     * can be launched in its place.
     */
    public static void skip(Context context, BLELockUser bleLockUser) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T3UserCreateCardActivity.class));
        intent.putExtra("userBean", new Gson().toJson(bleLockUser));
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // The presenter is initialised before any view is looked up, ahead of the device and
        // button setup done in initData.
        mPresenter.init();
        Titlebar title_bar = findViewById(R.id.title_bar);
        title_bar.setLeftTitleClickListener(v -> {
            finish();
        });

        mTv_finish = findViewById(R.id.tv_finish);
        mTv_step = findViewById(R.id.tv_step);
        mView_flipper = findViewById(R.id.view_flipper);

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
        checkSave();

        mLock_dynamic_switch_button = findViewById(R.id.lock_dynamic_switch_button);
        // The dynamic switch starts on. Its state is read only when the finish button sends the
        // card's details to the presenter.
        mLock_dynamic_switch_button.setChecked(true);

        mCreate_card_progress = findViewById(R.id.create_card_progress);

        ImageView lockGif = findViewById(R.id.lock_gif);
        int gif = R.drawable.gif_smart_lock_t3_card;
        Glide.with(this).load(gif).into(lockGif);

        ImageView lockAddGif = findViewById(R.id.lock_add_gif);
        Glide.with(this).load(R.drawable.gif_smart_lock_t3_card_adding).into(lockAddGif);

        TextView tv_describe = findViewById(R.id.tv_describe);
        if (tv_describe != null) {
            // The null check lets a layout without this view skip the description. TIMEOUT goes
            // into the format as a string, giving "25".
            tv_describe.setText(String.format(getString(R.string.lib_smart_lock_t1_a_05_02), TIMEOUT + ""));
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String userStr = intent.getStringExtra("userBean");
            // If the extra is absent, Gson returns null for the null string, and the start and
            // finish actions that read mUserBean then have no user.
            mUserBean = mGson.fromJson(userStr, BLELockUser.class);
        }
        findViewById(R.id.tv_start).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        mTv_finish.setOnClickListener(this);
        findViewById(R.id.tv_retry).setOnClickListener(this);
        // Binds the presenter to the device id held in CheckDevice once the listeners are in
        // place.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
    }

    @Override
    public T3UserCreateCardPresenter initPresenter() {
        return new T3UserCreateCardPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils judges too fast are dropped, so a double tap cannot start or save
        // twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            showCancelDialog();
        } else if (id == R.id.tv_start) {
            // Starts enrollment for this user. The result comes back through
            // startFingerprintUnlockMode, then success or fail.
            mPresenter.addUnlockMode(mUserBean, getString(R.string.lib_smart_lock_t1_a_02_27));
        } else if (id == R.id.tv_retry) {
            // Retry returns to the start page and resets the label to the full time. It also
            // removes any pending tick, so an old countdown cannot later force the failure page.
            mView_flipper.setDisplayedChild(0);
            mTv_step.setText(TIMEOUT + "s");
            if (mHandler != null) {
                mHandler.removeCallbacks(mCountdown);
            }
        } else if (id == R.id.tv_finish) {
            String s = mInput_name.getText();
            // Sends the new unlock mode, the typed name, the user's nickname and the switch state.
            // mUnlockMode is set only by a success callback, and mUserBean must have been parsed
            // in initData.
            mPresenter.updateUnlockModeServerInfo(mUnlockMode, s, mUserBean.nickName, mLock_dynamic_switch_button.isChecked());
        }
    }

    private void showCancelDialog() {
        DialogUtil.showDialogStyle2(this, true, new OnDialogCallBack() {
            @Override
            public void cancel() {

            }

            @Override
            public void confirm() {
                // On confirm the cancel request goes to the presenter. An error only shows its
                // message as a toast and keeps the screen open, while success closes it.
                mPresenter.cancelFingerprintUnlockMode(mUserBean, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        ToastUtils.getDefaultMaker().show(error);
                    }

                    @Override
                    public void onSuccess() {
                        finish();
                    }
                });
            }
        }, getString(R.string.lib_smart_lock_t1_a_05_07), getString(R.string.lib_smart_lock_t1_a_02_15), getString(R.string.lib_smart_lock_t1_a_03_24));
    }

    @Override
    public void cancelFingerprintUnlockMode() {
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A back key-up is reported as handled only after an enrollment has succeeded. Before
            // that it returns false without passing the event to the superclass.
            return mUnlockMode != null;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the screen at once on any page except the in-progress one. There it asks
            // for confirmation first, so a running enrollment is cancelled on the lock.
            if (mView_flipper.getDisplayedChild() != 1) {
                finish();
            } else {
                showCancelDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void startFingerprintUnlockMode() {
        mView_flipper.setDisplayedChild(1);
        // Restarting removes any earlier tick before posting the first one, so two countdowns
        // never run together. Without mHandler the page still changes but nothing counts down.
        mCount = TIMEOUT;
        if (mHandler != null) {
            mHandler.removeCallbacks(mCountdown);
            mHandler.postDelayed(mCountdown, 1000);
        }
    }

    private void refreshUi() {
        // Progress is the share of time used. For example, with 24 of 25 seconds left it is 1 -
        // 24/25 = 0.04, and the label reads "24S".
        mCreate_card_progress.setProgress(1 - mCount / (float) TIMEOUT);
        mTv_step.setText(mCount + "S");
    }

    @Override
    public void failFingerprintUnlockMode() {
        // The failure page stops the countdown, whether the presenter reported the failure or the
        // countdown ran out.
        mView_flipper.setDisplayedChild(3);
        if (mHandler != null) {
            mHandler.removeCallbacks(mCountdown);
        }
    }

    @Override
    public void successFingerprintUnlockMode(UnlockMode unlockMode) {
        // The returned mode is kept for the finish button, and its lock-assigned name prefills the
        // input so it can be saved as is.
        mUnlockMode = unlockMode;
        mView_flipper.setDisplayedChild(2);
        mInput_name.setText(mUnlockMode.unlockName);
        if (mHandler != null) {
            mHandler.removeCallbacks(mCountdown);
        }
    }

    private void checkSave() {
    }
}
