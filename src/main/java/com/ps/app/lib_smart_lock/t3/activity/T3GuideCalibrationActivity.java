/*
 * Wraps the inherited calibration screen as one step of a guided setup and adds previous and next
 * buttons around it. Next opens the password-creation step only after calibrationResult has
 * reported success, passing the "userBean" extra on unchanged. Leaving through the title-bar back
 * button or the system back key posts a GuideFinishBean, so that subscribed guide screens, this
 * one included, close together. The previous button finishes only this screen.
 */
package com.ps.app.lib_smart_lock.t3.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.t3.bean.GuideFinishBean;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class T3GuideCalibrationActivity extends T3CalibrationActivity {

    private View tv_save;
    /**
     * Becomes true only through a successful calibrationResult; until then the next button does
     * nothing.
     */
    private boolean canNext = false;

    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t3_guide_calibration;
    }

    public static void skip(Context context, String userBean) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T3GuideCalibrationActivity.class));
        intent.putExtra("userBean", userBean);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        Titlebar titlebar = findViewById(R.id.title_bar);
        titlebar.setLeftTitleClickListener(v -> {
            EventBus.getDefault().post(new GuideFinishBean());
            finish();
        });
        String stringExtra = getIntent().getStringExtra("userBean");
        View tv_perv = findViewById(R.id.tv_perv);
        tv_save = findViewById(R.id.tv_save);
        tv_perv.setOnClickListener(v -> finish());
        tv_save.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (canNext) {
                T3GuideCreatePasswordActivity.skip(this, stringExtra);
            }
        });

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GuideFinishBean object) {
        finish();
    }

    /**
     * Consumes the back key by returning true, so the superclass handling does not also run after
     * the guide is closed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new GuideFinishBean());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void calibrationResult(boolean success) {
        super.calibrationResult(success);
        // The superclass handling runs first; the result then decides both whether next is allowed
        // and whether the button is drawn at full or 0.3 opacity.
        this.canNext = success;
        tv_save.setAlpha(success ? 1.0f : 0.3f);
    }
}
