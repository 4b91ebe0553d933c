/*
 * Works on a private copy of the initial days, toggled per tap and shown through each row's
 * selected state. The listener gets a fresh list only from the confirm button; cancel just closes
 * the sheet.
 */
package com.ps.lib_lds_sweeper.a900.ui;

import android.content.Context;
import android.view.View;

import com.ps.lib_lds_sweeper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the week days a timer repeats on, as the JSON-protocol timers keep them: a list of day numbers,
 * 0 = Sunday up to 6 = Saturday. The choice reaches the listener only on confirm.
 */
public class A900SelWeekDialog extends A900BottomBaseDialog {

    private final List<View> mWeekView = new ArrayList<>();
    private final List<Integer> mData = new ArrayList<>();

    public A900SelWeekDialog(Context context, List<Integer> initData, OnSelReturn onSelReturn) {
        super(context);
        if (initData != null) {
            mData.addAll(initData);
        }
        View inflate = View.inflate(context, R.layout.dialog_a900_sel_week, null);
        setContentView(inflate);
        int[] ids = {R.id.rl_week_0, R.id.rl_week_1, R.id.rl_week_2, R.id.rl_week_3, R.id.rl_week_4, R.id.rl_week_5, R.id.rl_week_6};
        for (int day = 0; day < ids.length; day++) {
            View view = inflate.findViewById(ids[day]);
            // The tag holds the day number that the click handler and updateView read back.
            view.setTag(day);
            view.setOnClickListener(v -> {
                Integer d = (Integer) v.getTag();
                // d is an Integer, so remove(Object) drops the value rather than an index; if
                // nothing was removed, the day is added.
                if (!mData.remove(d)) {
                    mData.add(d);
                }
                updateView();
            });
            mWeekView.add(view);
        }
        updateView();
        inflate.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        inflate.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            dismiss();
            List<Integer> days = new ArrayList<>();
            // Rebuilds the result in day order 0 to 6, so it comes out sorted with each day once,
            // and any value outside 0 to 6 from initData is dropped.
            for (int day = 0; day < 7; day++) {
                if (mData.contains(day)) {
                    days.add(day);
                }
            }
            if (onSelReturn != null) {
                onSelReturn.onSelReturn(days);
            }
        });
    }

    private void updateView() {
        for (View view : mWeekView) {
            view.setSelected(mData.contains((Integer) view.getTag()));
        }
    }

    public interface OnSelReturn {
        void onSelReturn(List<Integer> data);
    }
}
