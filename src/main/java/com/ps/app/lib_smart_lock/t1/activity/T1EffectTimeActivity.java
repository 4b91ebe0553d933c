/*
 * Lets the user choose whether a smart lock user is valid permanently or only within a custom
 * start/end window, then saves that choice through the presenter. The caller sends the BLELockUser
 * in as JSON through skip(), and initData parses it back out. The two option images and the
 * T1CustomTimeView callback all write straight into that one mBLELockUser instance and then call
 * setAlpha. setAlpha dims the save button whenever the current choice would fail. On save,
 * createTempPassword runs the same checks and shows a toast for the first one that fails, and the
 * user is only sent to updateUser if all of them pass.
 */
package com.ps.app.lib_smart_lock.t1.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.t1.bean.PasswordCustomTimeBean;
import com.ps.app.lib_smart_lock.t1.model.T1EffectTimeModel;
import com.ps.app.lib_smart_lock.t1.presenter.T1EffectTimePresenter;
import com.ps.app.lib_smart_lock.t1.ui.T1CustomTimeView;
import com.ps.app.lib_smart_lock.t1.view.T1EffectTimeView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;

/**
 * 智能门锁 设置有效期
 */
public class T1EffectTimeActivity extends BaseMvpActivity<T1EffectTimeModel, T1EffectTimeView, T1EffectTimePresenter> implements T1EffectTimeView, View.OnClickListener {

    private Titlebar mTitle_bar;
    private TextView tv_save;
    private T1CustomTimeView mCustom_time_view;
    /**
     * Parsed in initData and changed in place by every listener, so it must be set before any
     * listener runs.
     */
    private BLELockUser mBLELockUser;
    private ImageView alwaysSelect, customSelect;

    @Override
    public T1EffectTimePresenter initPresenter() {
        return new T1EffectTimePresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t1_effect_time;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        mTitle_bar = findViewById(R.id.title_bar);
        mTitle_bar.setLeftTitleClickListener(v -> finish());
        tv_save = findViewById(R.id.tv_save);
        mCustom_time_view = findViewById(R.id.custom_time_view);
        mCustom_time_view.setGoneRepeat();
        // Each pick in the time view copies its start and end into the user, then refreshes the
        // save button's state.
        mCustom_time_view.setCallback(bean -> {
            mBLELockUser.effectiveTimestamp = bean.getEffectStartTime();
            mBLELockUser.invalidTimestamp = bean.getEffectEndTime();
            setAlpha();
        });

        alwaysSelect = findViewById(R.id.always_image);
        customSelect = findViewById(R.id.custom_image);
        alwaysSelect.setOnClickListener(v -> {
            mBLELockUser.permanent = true;
            alwaysSelect.setSelected(true);
            customSelect.setSelected(false);
            // customSelect was just deselected, so this always hides the custom time view when the
            // permanent option is chosen.
            mCustom_time_view.setVisibility(!customSelect.isSelected() ? View.GONE : View.VISIBLE);
            setAlpha();
        });
        customSelect.setOnClickListener(v -> {
            mBLELockUser.permanent = false;
            alwaysSelect.setSelected(false);
            customSelect.setSelected(true);
            mCustom_time_view.setVisibility(!customSelect.isSelected() ? View.GONE : View.VISIBLE);
            setAlpha();
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // If the "bleLockUser" extra is absent, Gson returns null for the null string, and the
            // option clicks below are skipped.
            mBLELockUser = new Gson().fromJson(intent.getStringExtra("bleLockUser"), BLELockUser.class);
            if (mBLELockUser != null) {
                if (mBLELockUser.permanent) {
                    // performClick reuses the option listeners so the initial selection, view
                    // visibility and save-button alpha all match the loaded flag.
                    alwaysSelect.performClick();
                } else {
                    customSelect.performClick();
                }
            }

            if (mBLELockUser.effectiveTimestamp < 1640966400000L) {//小于2022.01.01 就改一下时间
                // Resetting both timestamps to 0 makes setAlpha and createTempPassword treat the
                // window as unset, and makes the picker start empty.
                mBLELockUser.effectiveTimestamp = 0;
                mBLELockUser.invalidTimestamp = 0;
            }
            PasswordCustomTimeBean timeBean = new PasswordCustomTimeBean();
            timeBean.setOpenRepeat(false);
            timeBean.setEffectStartTime(mBLELockUser.effectiveTimestamp);
            timeBean.setEffectEndTime(mBLELockUser.invalidTimestamp);
            mCustom_time_view.setDefaultData(timeBean);
        }
        tv_save.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12562) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    int skip_result = data.getIntExtra("skip_result", 0);
                }
            }
        }
    }

    /**
     * 设置透明度
     */
    private void setAlpha() {
        // Runs the same checks in the same order as createTempPassword, so a dimmed button means
        // saving would be refused. For example, start 5000 with end 3000 fails the
        // end-before-start check and gives 0.3.
        if (mBLELockUser.permanent) {
            tv_save.setAlpha(1f);
            return;
        }
        if (mBLELockUser.effectiveTimestamp == 0) {
            tv_save.setAlpha(0.3f);
            return;
        }
        if (mBLELockUser.invalidTimestamp == 0) {
            tv_save.setAlpha(0.3f);
            return;
        }
        if (mBLELockUser.invalidTimestamp < mBLELockUser.effectiveTimestamp) {
            tv_save.setAlpha(0.3f);
            return;
        }
        // A window that has already ended is also rejected. Ending in the past counts even if the
        // start and end are otherwise valid.
        if (mBLELockUser.invalidTimestamp < System.currentTimeMillis()) {
            tv_save.setAlpha(0.3f);
            return;
        }
        tv_save.setAlpha(1f);
    }

    /**
     * 判断所选用户有效期
     */
    private boolean createTempPassword() {
        // Checks stop at the first failure, so only one toast shows per save attempt. Permanent
        // users skip every timestamp check.
        if (mBLELockUser.permanent) {
            return true;
        }
        if (mBLELockUser.effectiveTimestamp == 0) {
            ToastUtils.getDefaultMaker().show(getString(R.string.lib_smart_lock_t1_a_08_27));
            return false;
        }
        if (mBLELockUser.invalidTimestamp == 0) {
            ToastUtils.getDefaultMaker().show(getString(R.string.lib_smart_lock_t1_a_08_26));
            return false;
        }
        if (mBLELockUser.invalidTimestamp < mBLELockUser.effectiveTimestamp) {
            ToastUtils.getDefaultMaker().show(getString(R.string.lib_smart_lock_t1_a_08_28));
            return false;
        }
        if (mBLELockUser.invalidTimestamp < System.currentTimeMillis()) {
            ToastUtils.getDefaultMaker().show(getString(R.string.lib_smart_lock_t1_a_08_25));
            return false;
        }
        return true;
    }

    public static void skip(Activity activity, BLELockUser bleLockUser) {
        // The JSON is stored under the same "bleLockUser" key that initData reads, and it starts
        // for result with request code 12562.
        Intent intent = new Intent(activity, ActivityReplaceManager.get(T1EffectTimeActivity.class));
        intent.putExtra("bleLockUser", new Gson().toJson(bleLockUser));
        activity.startActivityForResult(intent, 12562);
    }

    @Override
    public void onClick(View v) {
        // Calls that come too close together are dropped, so a double tap sends at most one
        // update.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.tv_save) {
            // The alpha change is only visual and the button stays clickable, so this check is
            // what actually blocks an invalid save.
            if (createTempPassword()) {
                mPresenter.updateUser(mBLELockUser);
            }
        }
    }

}
