package com.caldator.rg.sweeper.d7.activity;

import android.app.Activity;
import android.content.Intent;

import com.caldator.rg.sweeper.R;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.view.Titlebar;

/**
 * D7 集尘管理（更多设置打开）：树中没有说明它显示或控制什么，只有标题
 */
public class D7DustManagerActivity extends BaseActivity {

    public static void skip(Activity activity) {
        activity.startActivity(new Intent(activity, D7DustManagerActivity.class));
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_d7_dust_manager;
    }

    @Override
    public void initView() {
        Titlebar titlebar = findViewById(R.id.title_bar);
        titlebar.setTitle(getString(R.string.rg_sweeper_d7_dust_manager));
        titlebar.setLeftTitleClickListener(v -> finish());
    }

    @Override
    public void initData() {
    }
}
