/*
 * 24-hour appointment time picker that reuses the A900 pop-up and only replaces its hour and
 * minute unit labels with V100 string resources, read through the inherited context.
 */
package com.ps.lib_lds_sweeper.v100.ui;

import android.app.Activity;

import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.ui.A900AppointmentTime24PopWindow;

public class V100AppointmentTime24PopWindow extends A900AppointmentTime24PopWindow {
    public V100AppointmentTime24PopWindow(Activity context, String initTime) {
        super(context, initTime);
    }

    @Override
    protected String getHourStr() {
        return context.getString(R.string.lib_lds_sweeper_t4_a_07_13);
    }

    @Override
    protected String getMinStr() {
        return context.getString(R.string.lib_lds_sweeper_t4_a_07_14);
    }
}
