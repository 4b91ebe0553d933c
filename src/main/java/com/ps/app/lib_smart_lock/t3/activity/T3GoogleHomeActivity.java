/*
 * Takes a 4 to 6 character password for remote voice unlock and, when the lock is online, asks the
 * presenter to turn the feature on with it. A text watcher keeps the save button disabled and
 * dimmed below four characters. The title switches to the reset wording when the "isReset" extra
 * is true. The underlined tv_set link instead posts a BaseEvent and returns to the main activity.
 * Success shows a toast and finishes with RESULT_OK; an error shows a different toast and finishes
 * without setting a result.
 */
package com.ps.app.lib_smart_lock.t3.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.t3.model.T3GoogleHomeModel;
import com.ps.app.lib_smart_lock.t3.presenter.T3GoogleHomePresenter;
import com.ps.app.lib_smart_lock.t3.ui.InputPasswordView;
import com.ps.app.lib_smart_lock.t3.utils.T3MsgUtil;
import com.ps.app.lib_smart_lock.t3.view.T3GoogleHomeView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class T3GoogleHomeActivity extends BaseMvpActivity<T3GoogleHomeModel, T3GoogleHomeView, T3GoogleHomePresenter>
        implements T3GoogleHomeView, View.OnClickListener {

    /**
     * Picked once per class load, from 10000 to 19999, so callers must compare results with
     * getRequestCode rather than with a fixed number.
     */
    public static final int REQUEST_CODE = new Random().nextInt(10000)+10000;
    private View mTv_save;
    private TextView mTv_set;
    private InputPasswordView mInput_password;

    @Override
    public T3GoogleHomePresenter initPresenter() {
        return new T3GoogleHomePresenter(this);
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t3_google_home;
    }

    @Override
    public void initView() {
        mTv_set = findViewById(R.id.tv_set);
        mTv_save = findViewById(R.id.tv_save);
        mInput_password = findViewById(R.id.input_password);
        // Input is capped at six characters; together with the four-character minimum in
        // checkPassword, this gives the "4～6" range shown in length_text.
        mInput_password.setMaxLength(6);
        mInput_password.setNoCopyIcon();
        mInput_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkPassword();
            }
        });
        Titlebar titlebar = findViewById(R.id.title_bar);
        titlebar.setLeftTitleClickListener((__)->finish());
        // Runs once before any typing so that the button starts disabled while the field is empty.
        checkPassword();
        boolean isReset = getIntent().getBooleanExtra("isReset", false);
        if(isReset){
            titlebar.setTitle(getString(R.string.lib_smart_lock_t1_a_11_93));
        }
        TextView length_text = findViewById(R.id.length_text);
        length_text.setText(String.format(getString(R.string.lib_smart_lock_t1_a_11_77),"4～6"));
    }

    /**
     * Both dims and disables the save view, so taps on a password that is too short never reach
     * onClick. Returns whether the button was enabled: false at three characters, true at four.
     */
    private boolean checkPassword(){
        boolean enable = false;
        if(mInput_password.getText().length()<4){
            mTv_save.setAlpha(0.3f);
            mTv_save.setEnabled(false);
        }else{
            mTv_save.setAlpha(1.0f);
            mTv_save.setEnabled(true);
            enable = true;
        }
        return enable;
    }

    @Override
    public void initData() {
        // setFlags replaces all of the paint's existing flags, which is why anti-aliasing is
        // turned on again right after the underline is set.
        mTv_set.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTv_set.getPaint().setAntiAlias(true);
        mTv_save.setOnClickListener(this);
        mTv_set.setOnClickListener(this);
    }

    public static void skip(Activity activity,boolean isReset) {
        Intent intent = new Intent(activity, ActivityReplaceManager.get(T3GoogleHomeActivity.class));
        intent.putExtra("isReset", isReset);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static int getRequestCode() {
        return REQUEST_CODE;
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        // Any id other than tv_save is handled here and then returns; only tv_set has an action,
        // which posts event type 65601 and goes back to the main activity.
        if(id != R.id.tv_save){
            if(id == R.id.tv_set){
                BaseEvent<Integer> event = new BaseEvent(65601);
                EventBus.getDefault().post(event);
                ActivityManager.getInstance().returnToMainActivity();
            }
            return;
        }
        // When the lock is offline, no password is sent; T3MsgUtil's doOnConnect is called
        // instead.
        if(T3MsgUtil.getInstance().isOnline()){
            mPresenter.setRemoteVoiceUnlock(true, mInput_password.getText(), new IThingResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_11_89);
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onError(String code, String error) {
                    // An error still finishes the screen but without setResult, so the caller
                    // receives the default cancelled result.
                    ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_12_05);
                    finish();
                }
            });
        }else{
            T3MsgUtil.getInstance().doOnConnect(this, null);
        }
    }
}
