/*
 * Cleaning history screen that keeps D5ClearRecordActivity's behaviour but uses its own layout.
 * The list is shown through a T8ClearRecordAdapter built over the parent's recordList.
 */
package com.caldator.rg.sweeper.t8.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.d5.activity.D5ClearRecordActivity;
import com.caldator.rg.sweeper.t8.adapter.T8ClearRecordAdapter;
import com.ps.app.main.lib.utils.ActivityReplaceManager;

public class T8ClearRecordActivity extends D5ClearRecordActivity{

    public static void skip(Activity context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T8ClearRecordActivity.class));
        context.startActivity(intent);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_t8_clear_record;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return new T8ClearRecordAdapter(this, recordList);
    }


}
