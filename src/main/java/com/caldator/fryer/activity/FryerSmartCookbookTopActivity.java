package com.caldator.fryer.activity;

import android.content.Context;
import android.content.Intent;

import com.caldator.fryer.R;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;

/**
 * 智能菜谱页（食物列表 more 打开）
 */
public class FryerSmartCookbookTopActivity extends BaseActivity {

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_fryer_page;
    }

    @Override
    public void initView() {
        Titlebar titlebar = findViewById(R.id.t31_title_bar);
        titlebar.setTitle(getString(R.string.lib_fryer_smart_cookbook_title));
        titlebar.setLeftTitleClickListener(v -> finish());
    }

    @Override
    public void initData() {
    }

    public static void skip(Context context) {
        context.startActivity(new Intent(context, ActivityReplaceManager.get(FryerSmartCookbookTopActivity.class)));
    }
}
