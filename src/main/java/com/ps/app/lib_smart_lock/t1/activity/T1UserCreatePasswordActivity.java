/*
 * Collects a password and a name for a new password unlock mode of the lock user passed in as
 * JSON, then hands them to the presenter. The save button is dimmed until the password has at
 * least eight characters and T1PasswordUtil.isSimplePassword does not flag it. The save tap
 * repeats that check, with toasts. The presenter reports back through createSuccess or createFail.
 * On success, when the dynamic switch is on, a log entry and the server info are uploaded before
 * the ViewFlipper moves to child 1. The back key is intercepted, so leaving always goes through a
 * confirmation dialog.
 */
package com.ps.app.lib_smart_lock.t1.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.base.utils.DialogUtil;
import com.ps.app.lib_smart_lock.base.utils.OnDialogCallBack;
import com.ps.app.lib_smart_lock.t1.model.T1UserCreatePasswordModel;
import com.ps.app.lib_smart_lock.t1.presenter.T1UserCreatePasswordPresenter;
import com.ps.app.lib_smart_lock.t1.ui.InputNameView;
import com.ps.app.lib_smart_lock.t1.ui.InputPasswordView;
import com.ps.app.lib_smart_lock.t1.utils.T1MsgUtil;
import com.ps.app.lib_smart_lock.t1.utils.T1PasswordUtil;
import com.ps.app.lib_smart_lock.t1.view.T1UserCreatePasswordView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;

import java.util.ArrayList;
import java.util.List;

import skin.support.other.SkinSwitchButton;

public class T1UserCreatePasswordActivity extends BaseMvpActivity<T1UserCreatePasswordModel, T1UserCreatePasswordView, T1UserCreatePasswordPresenter> implements T1UserCreatePasswordView, View.OnClickListener {

    private InputPasswordView mInput_password;
    private InputNameView mInput_name;
    private TextView mTv_password;
    private ViewFlipper mView_flipper;
    private SkinSwitchButton mLock_dynamic_switch_button;
    /**
     * Parsed from the "userBean" extra in initData; its userId and nickName go into the upload
     * log, and the whole object goes to the presenter.
     */
    private BLELockUser mUserBean;
    private Gson mGson = new Gson();
    private TextView mTv_name;
    private View mTv_save;

    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t1_user_create_password;
    }

    /**
     * Serializes the user to JSON under the "userBean" key that initData reads back;
     * ActivityReplaceManager.get chooses the concrete class that is started.
     */
    public static void skip(Context context, BLELockUser userBean) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T1UserCreatePasswordActivity.class));
        intent.putExtra("userBean", new Gson().toJson(userBean));
        context.startActivity(intent);
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        mInput_password = findViewById(R.id.input_password);
        mInput_name = findViewById(R.id.input_name);
        mTv_password = findViewById(R.id.tv_password);
        mView_flipper = findViewById(R.id.view_flipper);
        mTv_name = findViewById(R.id.tv_name);
        mTv_save = findViewById(R.id.tv_save);
        mLock_dynamic_switch_button = findViewById(R.id.lock_dynamic_switch_button);
        // Starts checked, so by default createSuccess takes the upload path unless the user turns
        // the switch off.
        mLock_dynamic_switch_button.setChecked(true);
        mPresenter.init();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String userBeanStr = intent.getStringExtra("userBean");
            mUserBean = mGson.fromJson(userBeanStr, BLELockUser.class);
            // For users of userType 30 the message_rel block is hidden.
            if (mUserBean.userType == 30) {
                findViewById(R.id.message_rel).setVisibility(View.GONE);
            }
        }
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        mTv_save.setOnClickListener(this);
        findViewById(R.id.tv_finish).setOnClickListener(this);
        findViewById(R.id.tv_get_random_password).setOnClickListener(this);
        mInput_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit is copied into mTv_password and the save button's state is worked out
                // again.
                mTv_password.setText(s.toString());
                checkSave();
            }
        });
        mInput_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The name field updates only the mirrored label and re-runs checkSave; the name
                // has no effect on whether save is enabled.
                mTv_name.setText(s.toString());
                checkSave();
            }
        });
        // Run once at start, so with an empty password the save button begins dimmed at 0.3 alpha.
        checkSave();
    }

    /**
     * Only changes the alpha and never disables the view, so onClick has to apply the same rules
     * again. For example, "1234567" (7 characters) gives 0.3. An 8-character password gives 1.0
     * only if isSimplePassword returns false.
     */
    private void checkSave() {
        String password = mInput_password.getText();
        if (TextUtils.isEmpty(password) || password.length() < 8) {
            mTv_save.setAlpha(0.3F);
        } else {
            if (T1PasswordUtil.isSimplePassword(password)) {
                mTv_save.setAlpha(0.3F);
            } else {
                mTv_save.setAlpha(1.0F);
            }
        }


    }

    @Override
    public T1UserCreatePasswordPresenter initPresenter() {
        return new T1UserCreatePasswordPresenter(this);
    }


    private void showCancelDialog() {
        // Confirm closes the screen and discards the input; cancel leaves the screen as it is.
        DialogUtil.showDialogStyle2(this, true, new OnDialogCallBack() {
            @Override
            public void confirm() {
                finish();
            }

            @Override
            public void cancel() {

            }
        }, getString(R.string.lib_smart_lock_t1_a_04_09), getString(R.string.lib_smart_lock_t1_a_02_15), getString(R.string.lib_smart_lock_t1_a_03_24));
    }

    /**
     * Consumes the back key release so the base class never handles it; the dialog shown in
     * onKeyDown is the only way back is handled.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showCancelDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        // Taps that ClickUtils.isFastClick treats as too close together are dropped before any
        // branch runs.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            showCancelDialog();
        } else if (id == R.id.tv_save) {
            String password = mInput_password.getText();
            // Same length and simplicity rules as checkSave, but here a failure shows a toast and
            // stops before the presenter is called.
            if (TextUtils.isEmpty(password) || password.length() < 8) {
                ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_04_03);
                return;
            }
            if (T1PasswordUtil.isSimplePassword(password)) {
                ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_04_11);
                return;
            }
            // The name is passed on without any check and may be empty.
            String name = mInput_name.getText();
            mPresenter.addUnlockMode(mUserBean, name, password);
        } else if (id == R.id.tv_finish) {
            finish();
        } else if (id == R.id.tv_get_random_password) {
            // Fills the field with a generated password; the user can still edit it before saving.
            mInput_password.setText(T1PasswordUtil.getRandomPassword());
        }
    }

    /**
     * Called by the presenter with the new unlock mode id. With the switch on, it sets the name
     * label, then uploads an "unlock_add" log with params [userId, nickName, name,
     * "unlock_password"]. It then calls updateUnlockModeServerInfo, and only that call's success
     * moves to child 1. With the switch off, it moves to child 1 at once, with no log and no
     * server update.
     */
    @Override
    public void createSuccess(Long unlockMode, String name) {
        if (mLock_dynamic_switch_button.isChecked()) {
            mTv_name.setText(name);
            List<Object> params = new ArrayList<>();
            params.add(mUserBean.userId);
            params.add(mUserBean.nickName);
            params.add(name);
            params.add("unlock_password");
            T1MsgUtil.getInstance().uploadLogType("unlock_add", params);
            mPresenter.updateUnlockModeServerInfo(unlockMode, name, mLock_dynamic_switch_button.isChecked(), new IThingDataCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    mView_flipper.setDisplayedChild(1);
                    hideTransLoadingView();
                }

                @Override
                public void onError(String code, String error) {
                    // A server update error goes through createFail, so the user sees the toast
                    // and stays on the input page.
                    createFail(error);
                    hideTransLoadingView();
                }
            });
        } else {
            mView_flipper.setDisplayedChild(1);
        }

    }

    /**
     * Hides the loading overlay first, then shows the error text as a toast.
     */
    @Override
    public void createFail(String error) {
        hideTransLoadingView();
        ToastUtils.getDefaultMaker().show(error);
    }
}
