/*
 * Lets the user choose whether a lock user stays valid permanently or only within a custom start
 * and end time, then sends the edited user to the presenter. The user arrives as JSON in the
 * "bleLockUser" extra and is parsed into mBLELockUser. Every listener changes that object
 * directly: the two selection icons set its permanent flag, and the custom time view writes its
 * timestamps. setAlpha and createTempPassword apply the same ordered rules; the first only dims
 * the save button, while the second shows a toast and decides whether the save goes ahead.
 */
package com.ps.app.lib_smart_lock.t3.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.t3.bean.PasswordCustomTimeBean;
import com.ps.app.lib_smart_lock.t3.model.T3EffectTimeModel;
import com.ps.app.lib_smart_lock.t3.presenter.T3EffectTimePresenter;
import com.ps.app.lib_smart_lock.t3.ui.T3CustomTimeView;
import com.ps.app.lib_smart_lock.t3.view.T3EffectTimeView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;

public class T3EffectTimeActivity extends BaseMvpActivity<T3EffectTimeModel, T3EffectTimeView, T3EffectTimePresenter>
        implements T3EffectTimeView, View.OnClickListener {

    private Titlebar mTitle_bar;
    /**
     * Working copy edited by all listeners and read by setAlpha, createTempPassword and the save
     * click. Both timestamps are in milliseconds since the epoch, since they are compared with
     * System.currentTimeMillis, and 0 is treated as unset.
     */
    private BLELockUser mBLELockUser;
    private TextView tv_save;
    private T3CustomTimeView mCustom_time_view;
    private ImageView alwaysSelect, customSelect;

    @Override
    public T3EffectTimePresenter initPresenter() {
        return new T3EffectTimePresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t3_effect_time;
    }

    @Override
    public void initView() {
        mTitle_bar = findViewById(R.id.title_bar);
        mTitle_bar.setLeftTitleClickListener(v -> finish());

        tv_save = findViewById(R.id.tv_save);

        mCustom_time_view = findViewById(R.id.custom_time_view);
        mCustom_time_view.setGoneRepeat();
        // The custom view reports a start and an end time; these are copied onto the user, and the
        // save button is reassessed.
        mCustom_time_view.setCallback(bean ->{
            mBLELockUser.effectiveTimestamp = bean.getEffectStartTime();
            mBLELockUser.invalidTimestamp = bean.getEffectEndTime();
            setAlpha();
        });
        alwaysSelect = findViewById(R.id.always_image);
        customSelect = findViewById(R.id.custom_image);

        // The two icons act as a radio pair: each click sets both selected states, shows the
        // custom time view only when custom is chosen, and records the choice in permanent.
        alwaysSelect.setOnClickListener((__)->{
            mBLELockUser.permanent = true;
            alwaysSelect.setSelected(true);
            customSelect.setSelected(false);
            mCustom_time_view.setVisibility(customSelect.isSelected() ? View.VISIBLE : View.GONE);
            setAlpha();
        });

        customSelect.setOnClickListener((__)->{
            mBLELockUser.permanent = false;
            alwaysSelect.setSelected(false);
            customSelect.setSelected(true);
            mCustom_time_view.setVisibility(customSelect.isSelected() ? View.VISIBLE : View.GONE);
            setAlpha();
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String bleLockUser = intent.getStringExtra("bleLockUser");
            // Gson maps the JSON back into a new BLELockUser. It must be assigned before the
            // performClick calls below, because the click listeners write to it and call setAlpha.
            mBLELockUser = new Gson().fromJson(bleLockUser, BLELockUser.class);
            if (null != mBLELockUser) {
                if(mBLELockUser.permanent){
                    // performClick sends the saved choice through the same listener as a tap, so
                    // the icons, the custom view's visibility and the button opacity are all set
                    // up in one place.
                    alwaysSelect.performClick();
                }else{
                    customSelect.performClick();
                }
            }
            // 2022-01-01 00:00 (UTC+8)
            if(mBLELockUser.effectiveTimestamp < 1640966400000L){
                mBLELockUser.effectiveTimestamp = 0;
                mBLELockUser.invalidTimestamp = 0;
            }
            //初始化时间
            PasswordCustomTimeBean bean = new PasswordCustomTimeBean();
            // Repeat is turned off to match setGoneRepeat in initView, and the view is seeded with
            // the user's current time window.
            bean.setOpenRepeat(false);
            bean.setEffectStartTime(mBLELockUser.effectiveTimestamp);
            bean.setEffectEndTime(mBLELockUser.invalidTimestamp);
            mCustom_time_view.setDefaultData(bean);
        }

        tv_save.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 12562 && resultCode == RESULT_OK && data != null){
            data.getIntExtra("skip_result", 0);
        }
    }

    /**
     * Checks run in order, and the first match decides. A permanent user can always be saved;
     * otherwise a missing start, a missing end, an end before the start, or an end already in the
     * past dims the button. For example, start 2000 with end 1000 reaches the end-before-start
     * test and gives 0.3.
     */
    private void setAlpha(){
        if(mBLELockUser.permanent){
            tv_save.setAlpha(1.0f);
        }else if(mBLELockUser.effectiveTimestamp == 0){
            tv_save.setAlpha(0.3f);
        }else if(mBLELockUser.invalidTimestamp == 0){
            tv_save.setAlpha(0.3f);
        }else if(mBLELockUser.invalidTimestamp < mBLELockUser.effectiveTimestamp){
            tv_save.setAlpha(0.3f);
        }else if(mBLELockUser.invalidTimestamp < System.currentTimeMillis()){
            tv_save.setAlpha(0.3f);
        }else{
            tv_save.setAlpha(1.0f);
        }
    }

    /**
     * Uses the same order of checks as setAlpha, but each failure shows its own message and
     * returns false; only a true result lets onClick pass the user to the presenter.
     */
    private boolean createTempPassword(){
        if(mBLELockUser.permanent){
            return true;
        }else if(mBLELockUser.effectiveTimestamp == 0){
            ToastUtils.getDefaultMaker().show(getString(R.string.lib_smart_lock_t1_a_08_27));
            return false;
        }else if(mBLELockUser.invalidTimestamp == 0){
            ToastUtils.getDefaultMaker().show(getString(R.string.lib_smart_lock_t1_a_08_26));
            return false;
        }else if(mBLELockUser.invalidTimestamp < mBLELockUser.effectiveTimestamp){
            ToastUtils.getDefaultMaker().show(getString(R.string.lib_smart_lock_t1_a_08_28));
            return false;
        }else if(mBLELockUser.invalidTimestamp < System.currentTimeMillis()){
            ToastUtils.getDefaultMaker().show(getString(R.string.lib_smart_lock_t1_a_08_25));
            return false;
        }else{
            return true;
        }
    }

    /**
     * Serialises the user to JSON because initData reads the extra back with Gson; the result
     * arrives under request code 12562.
     */
    public static void skip(Activity activity, BLELockUser bleLockUser) {
        Intent intent = new Intent(activity, ActivityReplaceManager.get(T3EffectTimeActivity.class));
        intent.putExtra("bleLockUser", new Gson().toJson(bleLockUser));
        activity.startActivityForResult(intent, 12562);
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if( id == R.id.tv_save){
            // Validation runs on every tap, because dimming the button does not stop it from
            // receiving clicks.
            if(createTempPassword()){
                mPresenter.updateUser(mBLELockUser);
            }
        }
    }
}
