/*
 * Handles the password step of a lock-user setup guide, on top of the parent activity's password
 * creation. When the parent reports a created password, it may first send the unlock-mode details
 * to the server, then marks the guide as done for this device in shared preferences. It then posts
 * GuideFinishBean(1) and opens the fingerprint step with the user serialized as JSON. Leaving
 * through the title bar, the back key or the cancel path posts a plain GuideFinishBean and closes,
 * while tv_perv only closes.
 */
package com.ps.app.lib_smart_lock.t3.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.Gson;
import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.t3.bean.GuideFinishBean;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class T3GuideCreatePasswordActivity extends T3UserCreatePasswordActivity {
    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t3_guide_create_password;
    }

    @Override
    public void initView() {
        super.initView();
        Titlebar title_bar = findViewById(R.id.title_bar);
        title_bar.setLeftTitleClickListener(v -> {
            EventBus.getDefault().post(new GuideFinishBean());
            finish();
        });
        findViewById(R.id.tv_perv).setOnClickListener(v -> finish());
    }

    @Override
    public void createSuccess(Long unlockId, String pwd) {
        // With the switch on, the password is shown in mTv_name and the guide only moves on after
        // the server update succeeds. On error it reports createFail and hides the loading view,
        // so the user stays on this page.
        if (mLock_dynamic_switch_button.isChecked()) {
            mTv_name.setText(pwd);
            List<String> list = new ArrayList<>();
            list.add(mUserBean.userId);
            list.add(mUserBean.nickName);
            list.add(pwd);
            list.add("unlock_password");
            mPresenter.updateUnlockModeServerInfo(unlockId,
                    pwd,
                    mLock_dynamic_switch_button.isChecked(), new IThingDataCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            success();
                        }

                        @Override
                        public void onError(String s, String s1) {
                            createFail(s1);
                            hideTransLoadingView();
                        }
                    });
        } else {
            success();
        }
    }

    /**
     * Ends the guide straight away instead of asking: posts a plain GuideFinishBean and closes.
     */
    @Override
    protected void showCancelDialog() {
        EventBus.getDefault().post(new GuideFinishBean());
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showCancelDialog();
            // Returning true consumes the back key, so the parent's handling never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The flag key joins DEVICE_ID with the device bean's time, so each device gets its own "guide
     * done" entry.
     */
    private void success() {
        EventBus.getDefault().post(new GuideFinishBean(1));
        SPStaticUtils.put("guide_tag_" + CheckDevice.DEVICE_ID + CheckDevice.DEVICE_BEAN.getTime(), true);
        T3GuideCreateFingerPasswordActivity.skip(this, new Gson().toJson(mUserBean));
        finish();
    }

    /**
     * userBean is the user as a JSON string. The target class goes through ActivityReplaceManager,
     * so a replacement activity can be launched instead.
     */
    public static void skip(Context context, String userBean) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T3GuideCreatePasswordActivity.class));
        intent.putExtra("userBean", userBean);
        context.startActivity(intent);
    }
}
