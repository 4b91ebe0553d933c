package com.caldator.fryer.activity;

import com.caldator.fryer.R;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.view.Titlebar;

/**
 * 只有标题栏的炸锅页面（页面内容代码中未给出）：子类给出标题
 */
public abstract class FryerTitledPageActivity extends BaseActivity {

    protected abstract int titleRes();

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
        titlebar.setTitle(getString(titleRes()));
        titlebar.setLeftTitleClickListener(v -> finish());
    }

    @Override
    public void initData() {
    }
}
