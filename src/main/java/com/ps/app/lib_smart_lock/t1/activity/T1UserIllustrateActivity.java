/*
 * Shows a fixed explanation screen from its layout. The only behaviour is the title bar's back
 * arrow, which finishes the activity, and skip, which starts the screen through
 * ActivityReplaceManager.
 */
package com.ps.app.lib_smart_lock.t1.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ps.app.lib_smart_lock.R;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;

public class T1UserIllustrateActivity extends BaseActivity {

    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t1_user_illustrate;
    }

    /**
     * Needs no extras; the content comes entirely from the layout.
     */
    public static void skip(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T1UserIllustrateActivity.class));
        context.startActivity(intent);
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        Titlebar title_bar = findViewById(R.id.title_bar);
        title_bar.setLeftTitleClickListener(v -> finish());
    }

    /**
     * Nothing to load, since the layout itself holds all the content.
     */
    @Override
    public void initData() {

    }
}
