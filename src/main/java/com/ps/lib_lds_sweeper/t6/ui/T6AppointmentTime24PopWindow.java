/*
 * Reuses the A900 24-hour schedule time picker and only swaps in the T6 strings for the hour and
 * minute unit labels.
 */
package com.ps.lib_lds_sweeper.t6.ui;

import android.app.Activity;

import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.ui.A900AppointmentTime24PopWindow;

/**
 * 定时的时间选择器
 */
public class T6AppointmentTime24PopWindow extends A900AppointmentTime24PopWindow {

    public T6AppointmentTime24PopWindow(Activity context, String title) {
        super(context, title);
    }

    @Override
    protected String getHourStr() {
        // context is the field inherited from the parent pop window.
        return context.getString(R.string.lib_lds_sweeper_t6_a_07_13);
    }

    @Override
    protected String getMinStr() {
        return context.getString(R.string.lib_lds_sweeper_t6_a_07_14);
    }

}
