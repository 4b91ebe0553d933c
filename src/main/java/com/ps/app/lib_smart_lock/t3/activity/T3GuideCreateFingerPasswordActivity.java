/*
 * Reuses the fingerprint enrolment screen as a guided setup step, with its own layout and a
 * previous button that simply finishes this screen.
 */
package com.ps.app.lib_smart_lock.t3.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ps.app.lib_smart_lock.R;
import com.ps.app.main.lib.utils.ActivityReplaceManager;

public class T3GuideCreateFingerPasswordActivity extends T3UserCreateFingerprintActivity {


    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t3_guide_create_fingerprint;
    }

    @Override
    public void initView() {
        super.initView();
        View tv_perv = findViewById(R.id.tv_perv);
        tv_perv.setOnClickListener(v -> finish());
    }

    /**
     * Overrides the guide-finish hook so that the flipper shows its first child again.
     */
    @Override
    protected void guideFinishCustom() {
        mView_flipper.setDisplayedChild(0);
    }

    public static void skip(Context context, String userBean){
        Intent intent = new Intent(context, ActivityReplaceManager.get(T3GuideCreateFingerPasswordActivity.class));
        intent.putExtra("userBean", userBean);
        context.startActivity(intent);
    }

    /**
     * Overridden with an empty body, so calling it on this guide step has no effect.
     */
    @Override
    public void cancelFingerprintUnlockMode() {

    }
}
