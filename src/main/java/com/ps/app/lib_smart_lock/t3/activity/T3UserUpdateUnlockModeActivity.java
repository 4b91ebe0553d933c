/*
 * Edits one unlock method of a user: its name and whether the app is notified when it is used.
 * skip serialises the UnlockMode to JSON in the intent, and initData rebuilds it and sets the
 * title, label and extra rows from unlockType. initData then asks the presenter for the current
 * notification setting. Saving checks the name and sends it to the presenter together with the
 * switch state. Admins can also delete the method from the title bar after a confirmation dialog.
 */
package com.ps.app.lib_smart_lock.t3.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.base.utils.DialogUtil;
import com.ps.app.lib_smart_lock.base.utils.OnDialogCallBack;
import com.ps.app.lib_smart_lock.t3.bean.SmartLockModeBean;
import com.ps.app.lib_smart_lock.t3.model.T3UserUpdateUnlockModeModel;
import com.ps.app.lib_smart_lock.t3.presenter.T3UserUpdateUnlockModePresenter;
import com.ps.app.lib_smart_lock.t3.view.T3UserUpdateUnlockModeView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.UnlockMode;

import skin.support.other.SkinSwitchButton;

/**
 * 修改开锁模式
 */
public class T3UserUpdateUnlockModeActivity extends BaseMvpActivity<T3UserUpdateUnlockModeModel, T3UserUpdateUnlockModeView, T3UserUpdateUnlockModePresenter> implements T3UserUpdateUnlockModeView, View.OnClickListener {

    private EditText mEdit_name;
    private Titlebar mTitle_bar;
    private View message_rel;
    private SkinSwitchButton mLock_dynamic_switch_button;
    private TextView mTv_unlock_name;
    private TextView tv_save;

    /**
     * Rebuilt from the intent in initData; every later presenter call uses this instance.
     */
    private UnlockMode mUnlockMode;
    private View mIv_card;
    private View mLl_password;

    private Gson mGson = new Gson();

    /**
     * Owner name, passed through to deleteUnlockMode.
     */
    private String userName;

    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t3_user_update_unlock_mode;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    /**
     * The UnlockMode travels as a JSON string under "mUnlockMode", and initData reads it back with
     * Gson, so the screen must be started with this extra set.
     */
    public static void skip(Context context, UnlockMode unlockMode, String userName) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T3UserUpdateUnlockModeActivity.class));
        intent.putExtra("mUnlockMode", new Gson().toJson(unlockMode));
        intent.putExtra("userName", userName);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        mEdit_name = findViewById(R.id.edit_name);
        mTitle_bar = findViewById(R.id.title_bar);
        message_rel = findViewById(R.id.message_rel);
        mLock_dynamic_switch_button = findViewById(R.id.lock_dynamic_switch_button);
        mTv_unlock_name = findViewById(R.id.tv_unlock_name);
        tv_save = findViewById(R.id.tv_save);
        mIv_card = findViewById(R.id.iv_card);
        // The card icon and the password row start hidden; initData shows at most one of them,
        // depending on unlockType.
        mIv_card.setVisibility(View.GONE);
        mLl_password = findViewById(R.id.ll_password);
        mLl_password.setVisibility(View.GONE);

        mPresenter.init();


        mEdit_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The save button fades to 30% opacity when the name is empty or only whitespace,
                // and returns to full opacity otherwise. It stays clickable, and onClick repeats
                // the check.
                if (TextUtils.isEmpty(s.toString()) || TextUtils.isEmpty(s.toString().trim())) {
                    tv_save.setAlpha(0.3f);
                } else {
                    tv_save.setAlpha(1f);
                }

            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            String mUnlockModeJsonStr = intent.getStringExtra("mUnlockMode");
            // This is a deserialised copy, not the caller's object; its unlockName pre-fills the
            // name field.
            mUnlockMode = mGson.fromJson(mUnlockModeJsonStr, UnlockMode.class);
            mEdit_name.setText(mUnlockMode.unlockName);
            userName = intent.getStringExtra("userName");

            String unlockType = mUnlockMode.unlockType;

            // Fingerprint, password and card each set their own title and label; password also
            // shows the password row, and card shows the card icon. Any other type leaves the
            // title unchanged and both rows hidden.
            switch (unlockType) {
                case "unlock_fingerprint":
                    mTitle_bar.setTitle(getString(R.string.lib_smart_lock_t1_a_02_22));
                    mTv_unlock_name.setText(R.string.lib_smart_lock_t1_a_03_10);

                    break;
                case "unlock_password":
                    mLl_password.setVisibility(View.VISIBLE);
                    mTitle_bar.setTitle(getString(R.string.lib_smart_lock_t1_a_02_26));
                    mTv_unlock_name.setText(R.string.lib_smart_lock_t1_a_04_06);
                    break;
                case "unlock_card":
                    mIv_card.setVisibility(View.VISIBLE);
                    mTitle_bar.setTitle(getString(R.string.lib_smart_lock_t1_a_02_27));
                    mTv_unlock_name.setText(R.string.lib_smart_lock_t1_a_05_05);
                    break;
                default:

                    break;
            }


        }


        mTitle_bar.setLeftTitleClickListener(v -> finish());

        mTitle_bar.setRightTitleClickListener(v -> {
            // Non-admins get no reaction here, and their delete icon is cleared at the end of
            // initData.
            if (!CheckDevice.IS_ADMIN)
                return;
            DialogUtil.showDialogStyle2(T3UserUpdateUnlockModeActivity.this, true, new OnDialogCallBack() {
                @Override
                public void confirm() {
                    // Deletion runs only after the user confirms the dialog; cancel does nothing.
                    mPresenter.deleteUnlockMode(mUnlockMode, userName);
                }

                @Override
                public void cancel() {

                }
            }, getString(R.string.lib_smart_lock_t1_a_03_26), getString(R.string.lib_smart_lock_t1_a_02_15), getString(R.string.lib_smart_lock_t1_a_03_24));
        });

        tv_save.setOnClickListener(this);


        // Loads the stored settings to preset the notification switch from notifyInfo's app-send
        // flag. On error, or without notifyInfo, the switch keeps its layout default.
        mPresenter.getUnlockModeDetail(mUnlockMode, new IThingDataCallback<SmartLockModeBean>() {
            @Override
            public void onSuccess(SmartLockModeBean smartLockModeBean) {
                SmartLockModeBean.NotifyInfoBean notifyInfo = smartLockModeBean.getNotifyInfo();
                if (null != notifyInfo) {
                    mLock_dynamic_switch_button.setChecked(notifyInfo.isAppSend());
                }
            }

            @Override
            public void onError(String s, String s1) {

            }
        });


        if (!CheckDevice.IS_ADMIN) {
            mTitle_bar.setRightTitleDrawable(0);
        }
    }

    @Override
    public T3UserUpdateUnlockModePresenter initPresenter() {
        return new T3UserUpdateUnlockModePresenter(this);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        if (v.getId() == R.id.tv_save) {
            // Holds the untrimmed text. The whitespace check below uses trim(), but the name is
            // sent as typed, so " Front " keeps its spaces.
            String trim = mEdit_name.getText().toString();
            if (TextUtils.isEmpty(trim) || TextUtils.isEmpty(trim.trim())) {

                String unlockType = mUnlockMode.unlockType;
                // The empty-name toast depends on the unlock type, and unknown types show nothing.
                // The save is aborted either way.
                switch (unlockType) {
                    case "unlock_fingerprint":
                        ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_03_27);
                        break;
                    case "unlock_password":
                        ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_04_13);
                        break;
                    case "unlock_card":
                        ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_07_20);

                        break;
                    default:

                        break;
                }
                return;
            }
            // Sends the new name together with the current switch state, so both settings are
            // saved in one call.
            mPresenter.updateUnlockModeServerInfo(mUnlockMode, trim, mLock_dynamic_switch_button.isChecked());
        }
    }
}
