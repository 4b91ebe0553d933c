/*
 * Time picker for 830 schedules; it only hands the activity to the T8 picker and adds nothing.
 */
package com.caldator.rg.sweeper.sweeper830.popup;

import android.app.Activity;

import com.caldator.rg.sweeper.t8.ui.T8AppointmentTimePopWindow;

/**
 * 830 预约的时间选择（与 T8 相同）
 */
public class Sweeper830AppointmentTimePopWindow extends T8AppointmentTimePopWindow {

    public Sweeper830AppointmentTimePopWindow(Activity context) {
        super(context);
    }
}
