package com.caldator.fryer.activity;

import android.content.Context;
import android.content.Intent;

import com.caldator.fryer.R;
import com.ps.app.main.lib.utils.ActivityReplaceManager;

/**
 * Alexa 语音控制页（标题栏导航按钮打开）
 */
public class AlexaActivity extends FryerTitledPageActivity {

    @Override
    protected int titleRes() {
        return R.string.lib_fryer_alexa_title;
    }

    public static void skip(Context context) {
        context.startActivity(new Intent(context, ActivityReplaceManager.get(AlexaActivity.class)));
    }
}
