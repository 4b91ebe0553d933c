package com.caldator.fryer.activity;

import com.caldator.fryer.R;

/**
 * 创建菜谱页
 */
public class FryerCreateCookbookActivity extends FryerTitledPageActivity {

    @Override
    protected int titleRes() {
        return R.string.lib_fryer_create_cookbook_title;
    }
}
