/*
 * Edits one unlock method of a user: a password, card or fingerprint. skip puts the UnlockMode
 * into the intent as JSON together with the user name, and initData parses it into mUnlockMode.
 * Every later action uses mUnlockMode: choosing the title and labels by unlockType, loading
 * details to set the switch, the admin-only confirmed delete, and saving the edited name and
 * switch state through the presenter. Save is dimmed while the name is blank, and saving a blank
 * name shows a toast for that unlock type and skips the presenter.
 */
package com.ps.app.lib_smart_lock.t1.activity;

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
import com.ps.app.lib_smart_lock.t1.bean.SmartLockModeBean;
import com.ps.app.lib_smart_lock.t1.model.T1UserUpdateUnlockModeModel;
import com.ps.app.lib_smart_lock.t1.presenter.T1UserUpdateUnlockModePresenter;
import com.ps.app.lib_smart_lock.t1.view.T1UserUpdateUnlockModeView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.UnlockMode;

import skin.support.other.SkinSwitchButton;

public class T1UserUpdateUnlockModeActivity extends BaseMvpActivity<T1UserUpdateUnlockModeModel, T1UserUpdateUnlockModeView, T1UserUpdateUnlockModePresenter> implements T1UserUpdateUnlockModeView, View.OnClickListener {
    private Titlebar mTitle_bar;
    private View message_rel;
    private EditText mEdit_name;
    private SkinSwitchButton mLock_dynamic_switch_button;
    private TextView mTv_unlock_name;
    /**
     * Parsed from the intent's JSON in initData and passed to each presenter call.
     */
    private UnlockMode mUnlockMode;
    private View mIv_card;
    private View mLl_password;
    private TextView tv_save;
    /**
     * Only forwarded to deleteUnlockMode.
     */
    private String userName;

    private Gson mGson = new Gson();

    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t1_user_update_unlock_mode;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    /**
     * The extra keys "mUnlockMode" and "userName" must match the keys initData reads back.
     */
    public static void skip(Context context, UnlockMode unlockMode, String userName){
        Intent intent = new Intent(context, ActivityReplaceManager.get(T1UserUpdateUnlockModeActivity.class));
        intent.putExtra("mUnlockMode",new Gson().toJson(unlockMode));
        intent.putExtra("userName",userName);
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
        // The card and password rows start hidden; initData reveals at most one of them, based on
        // unlockType.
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
                // A whitespace-only name counts as blank: "  " sets alpha 0.3. The dim is visual
                // only, so onClick still checks the name again.
                if (TextUtils.isEmpty(s.toString()) || TextUtils.isEmpty(s.toString().trim())){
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
        if (intent != null){
            String unlockModeStr = intent.getStringExtra("mUnlockMode");
            mUnlockMode = mGson.fromJson(unlockModeStr, UnlockMode.class);
            // Setting the text fires afterTextChanged, so the save alpha matches the starting name
            // at once.
            mEdit_name.setText(mUnlockMode.unlockName);
            userName = intent.getStringExtra("userName");
            // An unlockType not listed here keeps the layout's default title and label, and both
            // optional rows stay hidden.
            switch (mUnlockMode.unlockType){
                case "unlock_password":
                    //密码
                    mLl_password.setVisibility(View.VISIBLE);
                    mTitle_bar.setTitle(getString(R.string.lib_smart_lock_t1_a_02_26));
                    mTv_unlock_name.setText(R.string.lib_smart_lock_t1_a_04_06);
                    break;
                case "unlock_card":
                    //卡
                    mIv_card.setVisibility(View.VISIBLE);
                    mTitle_bar.setTitle(getString(R.string.lib_smart_lock_t1_a_02_27));
                    mTv_unlock_name.setText(R.string.lib_smart_lock_t1_a_05_05);
                    break;
                case "unlock_fingerprint":
                    //指纹
                    mTitle_bar.setTitle(getString(R.string.lib_smart_lock_t1_a_02_22));
                    mTv_unlock_name.setText(R.string.lib_smart_lock_t1_a_03_10);
                    break;
            }
            if (mUnlockMode.userType == 30) {
                message_rel.setVisibility(View.GONE);
            }
        }

        mTitle_bar.setLeftTitleClickListener(v -> finish());
        // Non-admins are ignored here. Admins get a confirm dialog, and only confirm deletes the
        // unlock method for userName.
        mTitle_bar.setRightTitleClickListener(v -> {
            if (!CheckDevice.IS_ADMIN){
                return;
            }else {
                DialogUtil.showDialogStyle2(this, true, new OnDialogCallBack() {
                    @Override
                    public void confirm() {
                        mPresenter.deleteUnlockMode(mUnlockMode,userName);
                    }

                    @Override
                    public void cancel() {

                    }
                }, getString(R.string.lib_smart_lock_t1_a_03_26), getString(R.string.lib_smart_lock_t1_a_02_15), getString(R.string.lib_smart_lock_t1_a_03_24));
            }
        });

        tv_save.setOnClickListener(this);
        //获取开锁方式具体信息
        mPresenter.getUnlockModeDetail(mUnlockMode, new IThingDataCallback<SmartLockModeBean>() {
            @Override
            public void onSuccess(SmartLockModeBean smartLockModeBean) {
                SmartLockModeBean.NotifyInfoBean notifyInfoBean = smartLockModeBean.getNotifyInfo();
                if (notifyInfoBean != null){
                    //app开门推送
                    mLock_dynamic_switch_button.setChecked(notifyInfoBean.isAppSend());
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });
        // Removes the delete icon for non-admins; the listener above still returns early for them.
        if (!CheckDevice.IS_ADMIN){
            mTitle_bar.setRightTitleDrawable(0);
        }
    }

    @Override
    public T1UserUpdateUnlockModePresenter initPresenter() {
        return new T1UserUpdateUnlockModePresenter(this);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()){
            return;
        }
        if (v.getId() == R.id.tv_save) {
            String nickName = mEdit_name.getText().toString();
            // A blank or whitespace-only name shows a toast chosen by unlockType, and an unknown
            // type shows nothing. Otherwise the untrimmed name and the switch state go to the
            // presenter.
            if (TextUtils.isEmpty(nickName) || TextUtils.isEmpty(nickName.trim())){
                switch (mUnlockMode.unlockType){
                    case "unlock_fingerprint":
                        ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_03_27);
                        break;
                    case "unlock_password":
                        ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_04_13);
                        break;
                    case "unlock_card":
                        ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_07_20);
                        break;
                }
            } else {
                mPresenter.updateUnlockModeServerInfo(mUnlockMode, nickName, mLock_dynamic_switch_button.isChecked());
            }
        }
    }
}
