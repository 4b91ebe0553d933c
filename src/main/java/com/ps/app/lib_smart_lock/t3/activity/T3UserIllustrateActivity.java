/*
 * A static help screen: it shows its layout, and its only behaviour is that the title bar's left
 * button closes it.
 */
package com.ps.app.lib_smart_lock.t3.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ps.app.lib_smart_lock.R;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;

public class T3UserIllustrateActivity extends BaseActivity {
    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t3_user_illustrate;
    }

    @Override
    public void initView() {
        Titlebar title_bar = findViewById(R.id.title_bar);
        title_bar.setLeftTitleClickListener(view -> finish());
    }

    /**
     * Starts the screen with no extras, using whatever class ActivityReplaceManager picks for it.
     */
    public static void skip(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T3UserIllustrateActivity.class));
        context.startActivity(intent);
    }

    @Override
    public void initData() {

    }
}
