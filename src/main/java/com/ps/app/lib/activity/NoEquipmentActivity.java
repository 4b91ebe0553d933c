/*
 * A static screen with a title bar whose left action closes it; it loads no data. skip starts it
 * through ActivityReplaceManager.
 */
package com.ps.app.lib.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.ps.app.lib.R;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;

public class NoEquipmentActivity extends BaseActivity {
    @Override
    public int onBindLayout() {
        return R.layout.activity_no_equipment;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        setAddStatusBarHeight(true);
        Titlebar titlebar = findViewById(R.id.toolbar_root);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) titlebar.getLayoutParams();
        // Offsets the title bar by the status bar height so it sits below the status bar.
        marginLayoutParams.topMargin = getStatusBarHeight();
        titlebar.setLeftTitleClickListener(v -> finish());
    }

    @Override
    public void initData() {

    }

    public static void skip(Context context){
        Intent intent = new Intent(context, ActivityReplaceManager.get(NoEquipmentActivity.class));
        context.startActivity(intent);
    }
}
