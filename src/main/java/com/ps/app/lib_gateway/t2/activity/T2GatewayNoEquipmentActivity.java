/*
 * Shows a static screen for a gateway with no devices, where the title bar sits below the status
 * bar and its left title closes the screen.
 */
package com.ps.app.lib_gateway.t2.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.ps.app.lib_gateway.R;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;

/**
 * 暂无设备添加Activity
 */
public class T2GatewayNoEquipmentActivity extends BaseActivity {

    @Override
    public int onBindLayout() {
        return R.layout.activity_gateway_no_equipment;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        setAddStatusBarHeight(true);
        Titlebar titlebar = findViewById(R.id.toolbar_root);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titlebar.getLayoutParams();
        // The layout adds the status bar height, so the title bar margin is set to that height.
        layoutParams.topMargin = getStatusBarHeight();
        titlebar.setLeftTitleClickListener(view -> finish());
    }

    @Override
    public void initData() {

    }

    public static void skip(Context context) {
        // The target class is resolved through ActivityReplaceManager.get instead of being put
        // into the Intent directly.
        context.startActivity(new Intent(context, ActivityReplaceManager.get(T2GatewayNoEquipmentActivity.class)));
    }
}
