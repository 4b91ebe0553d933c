package com.ps.lib_lds_sweeper.a900.activity;

import android.app.Activity;
import android.content.Intent;

import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.lib_lds_sweeper.v100.activity.V100TimerAreaCleanActivity;

/**
 * The A900's choice of areas or rooms for a timer (from its timer screen): the V100's, which speaks the same
 * JSON protocol. The type (1 areas, 2 rooms) is the request code of the answer.
 */
public class A900TimerAreaCleanActivity extends V100TimerAreaCleanActivity {

    public static void skip(Activity activity, String selectAreas, int type) {
        Intent intent = new Intent(activity, ActivityReplaceManager.get(A900TimerAreaCleanActivity.class));
        intent.putExtra("selectAreas", selectAreas);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, type);
    }
}
