package com.caldator.fryer.activity;

import com.caldator.fryer.R;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.view.Titlebar;

/**
 * 我的菜谱详情页
 */
public class FryerMyCookbookDetailsActivity extends BaseActivity {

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
        titlebar.setTitle(getString(R.string.lib_fryer_my_cookbook_title));
        titlebar.setLeftTitleClickListener(v -> finish());
    }

    @Override
    public void initData() {
    }
}
