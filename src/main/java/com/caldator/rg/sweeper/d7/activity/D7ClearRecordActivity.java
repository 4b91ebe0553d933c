/*
 * Reuses the D5 cleaning history screen with the T8 layout and a D7ClearRecordAdapter over the
 * inherited recordList.
 */
package com.caldator.rg.sweeper.d7.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.d5.activity.D5ClearRecordActivity;
import com.caldator.rg.sweeper.d5.activity.D5ClearRecordDetailsActivity;
import com.caldator.rg.sweeper.d7.adapter.D7ClearRecordAdapter;

/**
 * D7 清扫记录：D5 系列的记录页，以 D7 的列表显示，点一条打开它的详情
 */
public class D7ClearRecordActivity extends D5ClearRecordActivity {

    /**
     * Starts this screen from the given activity with no extras.
     */
    public static void skip(Activity activity) {
        activity.startActivity(new Intent(activity, D7ClearRecordActivity.class));
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_t8_clear_record;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        D7ClearRecordAdapter adapter = new D7ClearRecordAdapter(this, recordList);
        // A tapped record opens D5ClearRecordDetailsActivity for that record, started from this
        // activity.
        adapter.setCallBack(item -> D5ClearRecordDetailsActivity.skip(this, item));
        return adapter;
    }
}
