package com.caldator.fryer.activity;

import com.caldator.fryer.R;

/**
 * 我的菜谱详情页
 */
public class FryerMyCookbookDetailsActivity extends FryerTitledPageActivity {

    @Override
    protected int titleRes() {
        return R.string.lib_fryer_my_cookbook_title;
    }
}
