/*
 * Lets an admin create a password unlock mode for one lock user, who arrives as JSON in the
 * "userBean" extra. As the user types, two text watchers copy the password and name fields into
 * summary TextViews and dim or brighten the save button. Save checks the password, then hands the
 * user, name and password to the presenter, which reports back through createSuccess or
 * createFail. On success, if the dynamic switch is on, a second presenter call updates the server
 * info before the ViewFlipper moves to its result page. Until that page shows, back asks for
 * confirmation; after it, back simply closes the screen.
 */
package com.ps.app.lib_smart_lock.t3.activity;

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
import com.ps.app.lib_smart_lock.t3.model.T3UserCreatePasswordModel;
import com.ps.app.lib_smart_lock.t3.presenter.T3UserCreatePasswordPresenter;
import com.ps.app.lib_smart_lock.t3.ui.InputNameView;
import com.ps.app.lib_smart_lock.t3.ui.InputPasswordView;
import com.ps.app.lib_smart_lock.t3.utils.T3PasswordUtil;
import com.ps.app.lib_smart_lock.t3.view.T3UserCreatePasswordView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;

import java.util.ArrayList;
import java.util.List;

import skin.support.other.SkinSwitchButton;

public class T3UserCreatePasswordActivity extends BaseMvpActivity<T3UserCreatePasswordModel, T3UserCreatePasswordView, T3UserCreatePasswordPresenter> implements T3UserCreatePasswordView, View.OnClickListener {

    protected TextView mTv_name;
    /**
     * Used only to turn the "userBean" extra back into a BLELockUser.
     */
    private Gson mGson = new Gson();
    /**
     * Read from the intent in initData and later used for its userId and nickName in
     * createSuccess.
     */
    protected BLELockUser mUserBean;
    /**
     * Child 0 is the entry form and child 1 is the page shown after the mode is created; onKeyDown
     * uses the current child to decide what back does.
     */
    protected ViewFlipper mView_flipper;
    /**
     * Starts checked in initView; its state decides whether createSuccess makes the extra server
     * update and is passed as that update's flag.
     */
    protected SkinSwitchButton mLock_dynamic_switch_button;
    private InputPasswordView mInput_password;
    private View mTv_save;
    private TextView mTv_password;
    private InputNameView mInput_name;

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t3_user_create_password;
    }

    /**
     * Serializes the user to JSON under "userBean", the key initData reads, and lets
     * ActivityReplaceManager choose the class that is actually launched.
     */
    public static void skip(Context context, BLELockUser userBean) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T3UserCreatePasswordActivity.class));
        intent.putExtra("userBean", new Gson().toJson(userBean));
        context.startActivity(intent);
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
        mLock_dynamic_switch_button.setChecked(true);
        TextView length_text = findViewById(R.id.length_text);
        // The hint and the save-time toast format the same resource with the range "6～8".
        length_text.setText(String.format(getString(R.string.lib_smart_lock_t1_a_11_77), "6～8"));
        // Runs after every view is bound, so the presenter can rely on them.
        mPresenter.init();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String string = intent.getStringExtra("userBean");
            mUserBean = mGson.fromJson(string, BLELockUser.class);
        }

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        mTv_save.setOnClickListener(this);
        findViewById(R.id.tv_finish).setOnClickListener(this);
        findViewById(R.id.tv_get_random_password).setOnClickListener(this);

        // Each edit is mirrored into mTv_password and re-checks save; setText from the
        // random-password button also passes through here.
        mInput_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }


            @Override
            public void afterTextChanged(Editable editable) {
                mTv_password.setText(editable.toString());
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
            public void afterTextChanged(Editable editable) {
                mTv_name.setText(editable.toString());
                checkSave();
            }
        });
        // Sets the save button's look before any typing, so an empty field starts dimmed.
        checkSave();
    }

    /**
     * Only changes how the save button looks; it stays clickable, so onClick repeats the same
     * check. For example, "12345" (length 5) gives alpha 0.3 and "123456" gives 1.
     */
    private void checkSave() {
        String text = mInput_password.getText();
        if (TextUtils.isEmpty(text) || text.length() < 6) {
            mTv_save.setAlpha(.3f);
        } else {
            mTv_save.setAlpha(1f);
        }
    }

    @Override
    public T3UserCreatePasswordPresenter initPresenter() {
        return new T3UserCreatePasswordPresenter(this);
    }

    protected void showCancelDialog() {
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
     * Consumes the back key's up event so only onKeyDown's handling applies.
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
            // Once the result page shows, the mode already exists, so the screen closes without
            // the discard dialog.
            if (mView_flipper.getDisplayedChild() != 0) {
                finish();
            } else {
                showCancelDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View view) {
        // Drops taps that ClickUtils treats as too quick after the previous one.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            showCancelDialog();
        } else if (id == R.id.tv_save) {
            String text = mInput_password.getText();
            if (TextUtils.isEmpty(text) || text.length() < 6) {
                ToastUtils.getDefaultMaker().show(String.format(getString(R.string.lib_smart_lock_t1_a_11_77), "6～8"));
                return;
            }
            // Even a password of valid length is refused if T3PasswordUtil judges it simple, and
            // no presenter call is made.
            if (T3PasswordUtil.isSimplePassword(text)) {
                ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_04_11);
                return;
            }
            String input_name = mInput_name.getText();
            // The name is passed as typed and may be empty.
            mPresenter.addUnlockMode(mUserBean, input_name, text);

        } else if (id == R.id.tv_finish) {
            finish();
        } else if (id == R.id.tv_get_random_password) {
            // Filling the field this way fires the password watcher, which updates the summary
            // text and the save button's alpha.
            mInput_password.setText(T3PasswordUtil.getRandomPassword());
        }
    }

    /**
     * Called by the presenter once addUnlockMode succeeds, with the new mode's id and name.
     */
    @Override
    public void createSuccess(Long unlockId, String unlockName) {
        if (mLock_dynamic_switch_button.isChecked()) {
            mTv_name.setText(unlockName);
            List<String> list = new ArrayList<>();
            list.add(mUserBean.userId);
            list.add(mUserBean.nickName);
            list.add(unlockName);
            list.add("unlock_password");
            // On error, the page stays on the form and createFail shows the message.
            mPresenter.updateUnlockModeServerInfo(unlockId, unlockName, mLock_dynamic_switch_button.isChecked(), new IThingDataCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    mView_flipper.setDisplayedChild(1);
                    hideTransLoadingView();
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    createFail(errorMessage);
                    hideTransLoadingView();
                }
            });
        } else {
            // With the switch off, no server update is made and the result page shows at once.
            mView_flipper.setDisplayedChild(1);
        }
    }

    /**
     * Hides the loading view and shows the presenter's message as a toast.
     */
    @Override
    public void createFail(String msg) {
        hideTransLoadingView();
        ToastUtils.getDefaultMaker().show(msg);
    }
}
