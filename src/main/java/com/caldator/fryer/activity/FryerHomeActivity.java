package com.caldator.fryer.activity;

import com.caldator.fryer.R;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.view.Titlebar;

/**
 * T1/T2 空气炸锅主页（型号 t1/t2 的设备由此打开；页面内容代码中未给出，仅显示标题）
 */
public class FryerHomeActivity extends BaseActivity {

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
        titlebar.setTitle(getString(R.string.lib_fryer_home_title));
        titlebar.setLeftTitleClickListener(v -> finish());
    }

    @Override
    public void initData() {
    }
}
