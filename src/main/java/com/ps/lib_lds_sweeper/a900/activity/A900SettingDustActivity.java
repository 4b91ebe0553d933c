package com.ps.lib_lds_sweeper.a900.activity;

import android.content.Context;
import android.content.Intent;

import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.lib_lds_sweeper.v100.activity.V100SettingDustActivity;

/**
 * The A900's dust collection screen (from its settings): the V100's, which speaks the same JSON protocol.
 */
public class A900SettingDustActivity extends V100SettingDustActivity {

    public static void skip(Context context) {
        context.startActivity(new Intent(context, ActivityReplaceManager.get(A900SettingDustActivity.class)));
    }
}
