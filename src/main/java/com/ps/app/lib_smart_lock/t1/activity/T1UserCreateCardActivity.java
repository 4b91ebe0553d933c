/*
 * Runs the card-enrolment screen for one lock user. The user arrives as JSON, and tv_start asks
 * the presenter to add an unlock mode. The presenter answers through the view callbacks, which
 * switch the ViewFlipper between its pages. While the screen waits, a 25-second countdown posted
 * on the inherited mHandler drives the progress view and the label, until success, failure or the
 * last tick. After success the returned UnlockMode is kept so that tv_finish can send its name and
 * the switch state back through the presenter. Back presses and tv_cancel both pass through a
 * confirmation dialog before the enrolment is cancelled.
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
import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.base.utils.DialogUtil;
import com.ps.app.lib_smart_lock.base.utils.OnDialogCallBack;
import com.ps.app.lib_smart_lock.t1.model.T1UserCreateCardModel;
import com.ps.app.lib_smart_lock.t1.presenter.T1UserCreateCardPresenter;
import com.ps.app.lib_smart_lock.t1.ui.CreateCardProgressView;
import com.ps.app.lib_smart_lock.t1.ui.InputNameView;
import com.ps.app.lib_smart_lock.t1.utils.T1Util;
import com.ps.app.lib_smart_lock.t1.view.T1UserCreateCardView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;
import com.calverex.smart.sdk.optimus.lock.bean.ble.UnlockMode;

import skin.support.other.SkinSwitchButton;

public class T1UserCreateCardActivity extends BaseMvpActivity<T1UserCreateCardModel, T1UserCreateCardView, T1UserCreateCardPresenter> implements T1UserCreateCardView, View.OnClickListener {
    private ViewFlipper mView_flipper;
    private TextView mTv_step;
    private InputNameView mInput_name;
    private SkinSwitchButton mLock_dynamic_switch_button;
    private CreateCardProgressView mCreate_card_progress;
    private View mTv_finish;
    private Gson mGson = new Gson();
    /**
     * Parsed in initData from the "userBean" extra; the presenter receives the whole object on
     * start and cancel, and its nickName on finish.
     */
    private BLELockUser mUserBean;
    /**
     * Stays null until successFingerprintUnlockMode runs; tv_finish passes it to
     * updateUnlockModeServerInfo, and the back key-up result depends on whether it is set.
     */
    private UnlockMode mUnlockMode;

    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t1_user_create_card;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    /**
     * Serialises the user to JSON under the "userBean" key that initData reads back, then starts
     * the class that ActivityReplaceManager resolves for this screen.
     */
    public static void skip(Context context, BLELockUser userBean) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T1UserCreateCardActivity.class));
        intent.putExtra("userBean", new Gson().toJson(userBean));
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // Called before any view is bound; initData later calls initDevice on the same presenter.
        mPresenter.init();
        Titlebar title_bar = findViewById(R.id.title_bar);
        title_bar.setLeftTitleClickListener(v -> finish());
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
        // Runs once so the finish button starts dimmed while the name field is still empty, before
        // any text change fires the watcher.
        checkSave();
        mLock_dynamic_switch_button = findViewById(R.id.lock_dynamic_switch_button);
        // The switch starts on, and its state becomes the last argument of
        // updateUnlockModeServerInfo when the name is saved.
        mLock_dynamic_switch_button.setChecked(true);
        mCreate_card_progress = findViewById(R.id.create_card_progress);
        ImageView lockGifView = findViewById(R.id.lock_gif);
        int gif = R.drawable.gif_smart_lock_t1_card;
        // T2 locks get their own card animation; every other model shows the T1 one.
        if (T1Util.isT2()) {
            gif = R.drawable.gif_smart_lock_t2_card;
        }
        Glide.with(this).load(gif).into(lockGifView);
        ImageView addLockGifView = findViewById(R.id.lock_add_gif);
        Glide.with(this).load(R.drawable.gif_smart_lock_t1_card_adding).into(addLockGifView);
        TextView tv_describe = findViewById(R.id.tv_describe);
        // The null check covers a layout without tv_describe; the "25" matches the 25-second
        // countdown below.
        if (tv_describe != null)
            tv_describe.setText(String.format(getString(R.string.lib_smart_lock_t1_a_05_02), "25"));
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
        mTv_finish.setOnClickListener(this);
        findViewById(R.id.tv_retry).setOnClickListener(this);
        // The device id comes from CheckDevice.DEVICE_ID rather than from the intent.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
    }

    private void checkSave() {
        boolean enable = true;
        // Only an empty field dims the button, and the alpha is purely visual: the click stays
        // enabled. A name made of spaces keeps full alpha and is rejected in onClick with a toast
        // instead.
        enable &= !TextUtils.isEmpty(mInput_name.getText());
        mTv_finish.setAlpha(enable ? 1f : 0.4f);
    }

    @Override
    public T1UserCreateCardPresenter initPresenter() {
        return new T1UserCreateCardPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils reports as too soon after the previous one are dropped, so a quick
        // double tap cannot send two requests.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            showCancelDialog();
        } else if (id == R.id.tv_start) {
            // The string passed with the request is the default name for the new card.
            mPresenter.addUnlockMode(mUserBean, getString(R.string.lib_smart_lock_t1_a_02_27));
        } else if (id == R.id.tv_retry) {
            mView_flipper.setDisplayedChild(0);
            // Returns to the first page and resets the label; mCount itself is set back to 25 only
            // when startFingerprintUnlockMode runs again.
            mTv_step.setText("25s");
            if (mHandler != null) {
                mHandler.removeCallbacks(mCountdown);
            }
        } else if (id == R.id.tv_finish) {
            String name = mInput_name.getText();
            // The second check catches input of only whitespace: "  " is not empty, but it trims
            // to "", so the toast shows.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
                ToastUtils.getDefaultMaker().show(getString(R.string.lib_smart_lock_t1_a_07_20));
            } else {
                mPresenter.updateUnlockModeServerInfo(mUnlockMode, name, mUserBean.nickName, mLock_dynamic_switch_button.isChecked());
            }
        }
    }

    private void showCancelDialog() {
        DialogUtil.showDialogStyle2(this, true, new OnDialogCallBack() {
            @Override
            public void confirm() {
                // The screen finishes only in onSuccess; in onError the message is toasted and the
                // screen stays open.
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

            @Override
            public void cancel() {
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
            // A back key-up counts as handled only once an unlock mode exists, and super is never
            // reached, because onKeyDown has already turned the press into the cancel dialog.
            return mUnlockMode != null;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Every back press shows the dialog and is consumed, so the system never finishes the
            // activity by itself.
            showCancelDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void startFingerprintUnlockMode() {
        mView_flipper.setDisplayedChild(1);
        // Resets the counter so that a retry gets the full 25 seconds.
        mCount = 25;
        if (mHandler != null) {
            // Removing any pending tick before posting keeps a single chain alive; without it, a
            // second start would tick twice a second.
            mHandler.removeCallbacks(mCountdown);
            mHandler.postDelayed(mCountdown, 1000);
        }
    }

    private int mCount = 25;
    // Ticks once a second; the enrolment fails when the 25 seconds run out
    private final Runnable mCountdown = new Runnable() {
        @Override
        public void run() {
            // Trace: after the 25th tick mCount is 0, the failure page shows, refreshUi draws "0S"
            // at full progress, and no further tick is posted.
            mCount--;
            if (mCount <= 0) {
                failFingerprintUnlockMode();
            }
            refreshUi();
            if (mCount > 0) {
                mHandler.postDelayed(mCountdown, 1000);
            }
        }
    };

    private void refreshUi() {
        // The float divisor matters: with mCount 20 the progress is 1 - 0.8 = 0.2, whereas integer
        // division would give 0 until the very end.
        mCreate_card_progress.setProgress(1 - (mCount / 25f));
        mTv_step.setText(mCount + "S");
    }

    @Override
    public void failFingerprintUnlockMode() {
        // Reached both from the presenter and from the countdown at zero; removing the callbacks
        // stops any later tick from redrawing progress on the failure page.
        mView_flipper.setDisplayedChild(3);
        if (mHandler != null) {
            mHandler.removeCallbacks(mCountdown);
        }
    }

    @Override
    public void successFingerprintUnlockMode(UnlockMode unlockMode) {
        this.mUnlockMode = unlockMode;
        mView_flipper.setDisplayedChild(2);
        // Prefills the name that the lock reported, which the user can edit before pressing
        // tv_finish.
        mInput_name.setText(unlockMode.unlockName);
        if (mHandler != null) {
            // Cancels the remaining ticks so the countdown cannot jump to the failure page after a
            // success.
            mHandler.removeCallbacks(mCountdown);
        }
    }
}
