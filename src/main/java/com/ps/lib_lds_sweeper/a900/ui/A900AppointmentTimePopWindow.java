package com.ps.lib_lds_sweeper.a900.ui;

import android.app.Activity;

import com.ps.lib_lds_sweeper.a900.util.A900Utlis;

/**
 * The timer screen's time picker: the 24-hour or 12-hour one, as the phone's clock is set.
 */
public class A900AppointmentTimePopWindow extends A900AppointmentTime24PopWindow {

    public A900AppointmentTimePopWindow(Activity context) {
        super(context, A900Utlis.is24HourClock() ? SELECTED_TYPE_24 : SELECTED_TYPE_12);
    }
}
