/*
 * Specializes the 24-hour appointment time popup by relabeling its confirm button and supplying
 * its own hour and minute unit strings from resources.
 */
package com.ps.lib_lds_sweeper.t8.ui;

import android.app.Activity;
import android.widget.TextView;

import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.ui.A900AppointmentTime24PopWindow;

public class T8AppointmentTime24PopWindow extends A900AppointmentTime24PopWindow {
    public T8AppointmentTime24PopWindow(Activity c, String mCurTime) {
        super(c, mCurTime);
    }

    @Override
    protected void initView() {
        // Runs first so the label set below replaces whatever the base setup put on the confirm
        // button.
        super.initView();
        ((TextView) view.findViewById(R.id.pop_time_sure)).setText(R.string.lib_lds_sweeper_t8_a_01_33);
    }

    @Override
    protected String getHourStr() {
        return context.getString(R.string.lib_lds_sweeper_t8_a_07_13);
    }

    @Override
    protected String getMinStr() {
        return context.getString(R.string.lib_lds_sweeper_t8_a_07_14);
    }
}
