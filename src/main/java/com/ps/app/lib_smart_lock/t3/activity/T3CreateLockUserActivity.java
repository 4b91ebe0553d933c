/*
 * A form for entering a name and creating a lock user through the presenter. A text watcher dims
 * the create button and hides the clear icon while the name is blank, and shows them when it has
 * text. Creation checks the name again, since the dimming does not disable the button. initView
 * also asks the presenter for the device with CheckDevice.DEVICE_ID; the intDevice callback
 * ignores the result.
 */
package com.ps.app.lib_smart_lock.t3.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.t3.model.T3CreateLockUserModel;
import com.ps.app.lib_smart_lock.t3.presenter.T3CreateLockUserPresenter;
import com.ps.app.lib_smart_lock.t3.view.T3CreateLockUserView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.calverex.smart.sdk.bean.DeviceBean;

public class T3CreateLockUserActivity
        extends BaseMvpActivity<T3CreateLockUserModel, T3CreateLockUserView, T3CreateLockUserPresenter>
        implements T3CreateLockUserView, View.OnClickListener {

    private Titlebar mTitle_bar;
    private EditText mEdit_name;
    private View mIv_clean_name;
    private View mTv_create;

    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t3_create_lock_user;
    }

    public static void skip(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T3CreateLockUserActivity.class));
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        mEdit_name = findViewById(R.id.edit_name);
        mIv_clean_name = findViewById(R.id.iv_clean_name);
        // Hidden at the start; only the text watcher shows it, once the field holds non-blank
        // text.
        mIv_clean_name.setVisibility(View.INVISIBLE);
        mTitle_bar = findViewById(R.id.title_bar);
        mTv_create = findViewById(R.id.tv_create);
        mEdit_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only counts as blank: "  " trims to "", so the button drops to 0.4
                // alpha and the clear icon hides.
                if (TextUtils.isEmpty(s.toString()) || TextUtils.isEmpty(s.toString().trim())) {
                    mTv_create.setAlpha(0.4f);
                    mIv_clean_name.setVisibility(View.INVISIBLE);
                } else {
                    mIv_clean_name.setVisibility(View.VISIBLE);
                    mTv_create.setAlpha(1f);
                }
            }
        });
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
    }

    @Override
    public void initData() {
        // The listeners use fields assigned in initView, so initView has to run before this
        // method.
        mTitle_bar.setLeftTitleClickListener(v -> finish());
        mTv_create.setOnClickListener(this);
        mIv_clean_name.setOnClickListener(this);
    }

    @Override
    public T3CreateLockUserPresenter initPresenter() {
        return new T3CreateLockUserPresenter(this);
    }

    /**
     * The device result from initDevice is accepted but not used here.
     */
    @Override
    public void intDevice(DeviceBean deviceBean) {
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_create) {
            String name = mEdit_name.getText().toString();
            // The button stays clickable even when dimmed, so blank or whitespace-only names are
            // rejected here with a toast. Valid names go to the presenter untrimmed.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
                ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_02_31);
                return;
            }
            mPresenter.addLockUser(name);
        } else if (id == R.id.iv_clean_name) {
            // Clearing the text runs afterTextChanged, which hides this icon and dims the create
            // button.
            mEdit_name.setText("");
        }
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }
}
