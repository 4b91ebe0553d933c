/*
 * Runs the D5 fault record screen unchanged under its own class; skip starts it from the given
 * activity.
 */
package com.caldator.rg.sweeper.d7.activity;

import android.app.Activity;
import android.content.Intent;

import com.caldator.rg.sweeper.d5.activity.D5ExceptionMessageActivity;

/**
 * D7 故障记录（与 D5 系列相同）
 */
public class D7ExceptionMessageActivity extends D5ExceptionMessageActivity {

    public static void skip(Activity activity) {
        activity.startActivity(new Intent(activity, D7ExceptionMessageActivity.class));
    }
}
