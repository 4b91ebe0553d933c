package com.ps.lib_lds_sweeper.a900.activity;

import android.content.Context;
import android.content.Intent;

import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.lib_lds_sweeper.v100.activity.V100CleanRecordActivity;

/**
 * The A900's clean history screen (from its settings): the V100's, which speaks the same JSON protocol.
 */
public class A900CleanRecordActivity extends V100CleanRecordActivity {

    public static void skip(Context context) {
        context.startActivity(new Intent(context, ActivityReplaceManager.get(A900CleanRecordActivity.class)));
    }
}
