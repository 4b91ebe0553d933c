/*
 * Shows a fixed layout with a title bar whose left-side click closes the page, and no data is
 * loaded. skip() starts the class that ActivityReplaceManager returns for this activity. initView
 * first pushes the title bar below the status bar by setting its top margin to the status bar
 * height.
 */
package com.ps.app.lib_gateway.t1.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.ps.app.lib_gateway.R;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;

public class GatewayNoEquipmentActivity extends BaseActivity {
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
        ((ViewGroup.MarginLayoutParams) titlebar.getLayoutParams()).topMargin = getStatusBarHeight();
        titlebar.setLeftTitleClickListener(v -> finish());
    }

    @Override
    public void initData() {

    }

    public static void skip(Context context){
        context.startActivity(new Intent(context, ActivityReplaceManager.get(GatewayNoEquipmentActivity.class)));
    }
}
