package com.caldator.fryer.activity;

import com.caldator.fryer.R;

/**
 * 我的收藏页
 */
public class FryerMyCollectionActivity extends FryerTitledPageActivity {

    @Override
    protected int titleRes() {
        return R.string.lib_fryer_my_collection_title;
    }
}
