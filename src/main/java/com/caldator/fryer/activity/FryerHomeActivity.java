package com.caldator.fryer.activity;

import com.caldator.fryer.R;

/**
 * T1/T2 空气炸锅主页（型号 t1/t2 的设备由此打开；页面内容代码中未给出，仅显示标题）
 */
public class FryerHomeActivity extends FryerTitledPageActivity {

    @Override
    protected int titleRes() {
        return R.string.lib_fryer_home_title;
    }
}
