/*
 * Base class for the intent-handling flows. It holds the activity and the incoming intent so
 * subclasses can read the intent in conditionMatch and act on the activity in access.
 */
package com.calverex.social.amazon.triple;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public abstract class AbsFlow implements IFlow {
    protected AppCompatActivity mActivity;
    protected Intent mInComingIntent;

    public AbsFlow(AppCompatActivity activity, Intent intent) {
        mActivity = activity;
        mInComingIntent = intent;
    }
}
