/*
 * Variant of the A900 24-hour appointment picker that only swaps texts. The confirm button label
 * and the hour and minute unit strings come from T7 resources, while the picking logic stays in
 * the base window.
 */
package com.ps.lib_lds_sweeper.t7.ui;

import android.app.Activity;
import android.widget.TextView;

import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.ui.A900AppointmentTime24PopWindow;

public class T7AppointmentTime24PopWindow extends A900AppointmentTime24PopWindow {
    public T7AppointmentTime24PopWindow(Activity context, String initTime) {
        super(context, initTime);
    }

    @Override
    protected void initView() {
        // The base setup runs first; the confirm label is then overwritten.
        super.initView();
        TextView pop_time_sure = view.findViewById(R.id.pop_time_sure);
        pop_time_sure.setText(R.string.lib_lds_sweeper_t7_a_01_33);
    }

    @Override
    protected String getHourStr() {
        return context.getString(R.string.lib_lds_sweeper_t7_a_07_13);
    }

    @Override
    protected String getMinStr() {
        return context.getString(R.string.lib_lds_sweeper_t7_a_07_14);
    }
}
