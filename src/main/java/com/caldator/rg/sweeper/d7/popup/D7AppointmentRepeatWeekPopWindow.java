/*
 * Uses the T8 weekly repeat picker as is; the constructor hands the activity and the weekday rows
 * straight to it.
 */
package com.caldator.rg.sweeper.d7.popup;

import android.app.Activity;

import com.caldator.rg.sweeper.d5.bean.D5WeekBean;
import com.caldator.rg.sweeper.t8.ui.T8AppointmentRepeatWeekPopWindow;

import java.util.List;

/**
 * D7 预约的自定义每周重复（与 T8 相同）
 */
public class D7AppointmentRepeatWeekPopWindow extends T8AppointmentRepeatWeekPopWindow {

    public D7AppointmentRepeatWeekPopWindow(Activity context, List<D5WeekBean> list) {
        super(context, list);
    }
}
