package com.caldator.fryer.activity;

import android.content.Context;
import android.content.Intent;

import com.caldator.fryer.R;
import com.ps.app.main.lib.utils.ActivityReplaceManager;

/**
 * 智能菜谱页（食物列表 more 打开）
 */
public class FryerSmartCookbookTopActivity extends FryerTitledPageActivity {

    @Override
    protected int titleRes() {
        return R.string.lib_fryer_smart_cookbook_title;
    }

    public static void skip(Context context) {
        context.startActivity(new Intent(context, ActivityReplaceManager.get(FryerSmartCookbookTopActivity.class)));
    }
}
