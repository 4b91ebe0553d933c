/*
 * Screen where the user types a name for a new lock user. A TextWatcher on the name field shows
 * the clear icon and brightens the create button only while the text has a non-blank character.
 * Tapping create checks the same condition again, shows a toast on blank input, and otherwise
 * passes the name to the presenter's addLockUser. In initView the presenter is given the current
 * CheckDevice.DEVICE_ID.
 */
package com.ps.app.lib_smart_lock.t1.activity;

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
import com.ps.app.lib_smart_lock.t1.model.T1CreateLockUserModel;
import com.ps.app.lib_smart_lock.t1.presenter.T1CreateLockUserPresenter;
import com.ps.app.lib_smart_lock.t1.view.T1CreateLockUserView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.calverex.smart.sdk.bean.DeviceBean;

public class T1CreateLockUserActivity extends BaseMvpActivity<T1CreateLockUserModel, T1CreateLockUserView, T1CreateLockUserPresenter> implements T1CreateLockUserView
        , View.OnClickListener {

    private Titlebar mTitle_bar;
    private View mIv_clean_name, mTv_create;
    private EditText mEdit_name;

    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t1_create_lock_user;
    }

    public static void skip(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T1CreateLockUserActivity.class));
        context.startActivity(intent);
    }


    @Override
    public void initView() {
        mEdit_name = findViewById(R.id.edit_name);
        mIv_clean_name = findViewById(R.id.iv_clean_name);
        // INVISIBLE rather than GONE, so the icon keeps its space in the layout while hidden.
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
                // The trim check decides the state: "  " is not empty but trims to "", so the
                // button stays dimmed and the icon hidden.
                if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(s.toString().trim())) {
                    mIv_clean_name.setVisibility(View.VISIBLE);
                    mTv_create.setAlpha(1.0f);
                } else {
                    // Alpha 0.4 only makes the button look disabled; it still receives clicks,
                    // which is why onClick repeats the blank check.
                    mTv_create.setAlpha(0.4f);
                    mIv_clean_name.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Tells the presenter which device the new user belongs to, using the id held in
        // CheckDevice.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);

    }

    @Override
    public void initData() {

        // The title bar's left action simply closes this screen.
        mTitle_bar.setLeftTitleClickListener(view -> {
            finish();
        });

        mTv_create.setOnClickListener(this);
        mIv_clean_name.setOnClickListener(this);
    }

    @Override
    public T1CreateLockUserPresenter initPresenter() {
        return new T1CreateLockUserPresenter(this);
    }


    @Override
    public int onBindToolbarLayout() {
        return 0;
    }


    @Override
    public void intDevice(DeviceBean mDevice) {

    }

    @Override
    public void onClick(View v) {
        // Ignores the tap whenever ClickUtils.isFastClick returns true, before any id is checked.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();

        if (id == R.id.tv_create) {
            // Only validation uses trim; the raw text goes to addLockUser, so " Bob " is sent with
            // its spaces.
            String lockUserName = mEdit_name.getText().toString();
            if (TextUtils.isEmpty(lockUserName) || TextUtils.isEmpty(lockUserName.trim())) {
                ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_02_31);
                return;
            }

            mPresenter.addLockUser(lockUserName);

        } else if (id == R.id.iv_clean_name) {
            // setText fires afterTextChanged, which then hides this icon and dims the create
            // button.
            mEdit_name.setText("");
        }
    }
}
