package com.ps.lib_lds_sweeper.a900.activity;

import android.content.Context;
import android.content.Intent;

import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.lib_lds_sweeper.v100.activity.V100SettingVoiceActivity;

/**
 * The A900's voice screen (from its settings): the V100's, which speaks the same JSON protocol.
 */
public class A900SettingVoiceActivity extends V100SettingVoiceActivity {

    public static void skip(Context context) {
        context.startActivity(new Intent(context, ActivityReplaceManager.get(A900SettingVoiceActivity.class)));
    }
}
