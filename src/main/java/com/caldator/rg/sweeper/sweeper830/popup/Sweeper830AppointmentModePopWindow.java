/*
 * Mode picker for 830 schedules: the T8 picker given the D5 mode list, with the caller's position
 * passed through unchanged.
 */
package com.caldator.rg.sweeper.sweeper830.popup;

import android.app.Activity;

import com.caldator.rg.sweeper.d5.utils.D5Utils;
import com.caldator.rg.sweeper.t8.ui.T8AppointmentModePopWindow;

/**
 * 830 预约的清扫模式选择：D5 系列的模式
 */
public class Sweeper830AppointmentModePopWindow extends T8AppointmentModePopWindow {

    public Sweeper830AppointmentModePopWindow(Activity context, int position) {
        super(context, D5Utils.CLEAN_MODE, position);
    }
}
