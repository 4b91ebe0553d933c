/*
 * Each of the four menu rows closes the sheet and then either opens a screen or posts a reset
 * event. All four go through one onClick that switches on the view id.
 */
package com.ps.lib_lds_sweeper.a900.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.activity.A900CleanRecordEzActivity;
import com.ps.lib_lds_sweeper.a900.activity.A900PartitionManagerActivityEz;
import com.ps.lib_lds_sweeper.a900.activity.A900SettingRestrictedAreaActivity;
import com.ps.lib_lds_sweeper.a900.bean.ResetMapBean;

import org.greenrobot.eventbus.EventBus;

/**
 * The main screen's map menu: no-go zones, rooms, saved maps, and a new map (the main screen deletes the current
 * one on ResetMapBean).
 */
public class A900MapManagerDialog extends A900BottomBaseDialog implements View.OnClickListener {

    public A900MapManagerDialog(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.dialog_a900_map_manager, null);
        setContentView(view);
        view.findViewById(R.id.ll_jinqu).setOnClickListener(this);
        view.findViewById(R.id.ll_fenqu).setOnClickListener(this);
        view.findViewById(R.id.ll_map_record).setOnClickListener(this);
        view.findViewById(R.id.ll_reset_map).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the sheet is already closing whichever row was tapped.
        dismiss();
        int id = v.getId();
        if (id == R.id.ll_jinqu) {
            // This row casts the context to Activity, so the dialog must be built with an Activity
            // context or this tap throws ClassCastException.
            A900SettingRestrictedAreaActivity.skip((Activity) mContext);
        } else if (id == R.id.ll_fenqu) {
            A900PartitionManagerActivityEz.skip(mContext);
        } else if (id == R.id.ll_map_record) {
            A900CleanRecordEzActivity.skip(mContext);
        } else if (id == R.id.ll_reset_map) {
            // Posted on the default EventBus; the dialog itself does nothing else for a reset.
            EventBus.getDefault().post(new ResetMapBean());
        }
    }
}
