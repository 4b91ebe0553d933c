/*
 * Adds no behaviour to TuyaDeviceModel; the constructor only passes the context up.
 */
package com.caldator.rg.sweeper.t7.model;

import android.content.Context;

import com.ps.app.main.lib.model.TuyaDeviceModel;

public class T7AppointmentModel extends TuyaDeviceModel {
    public T7AppointmentModel(Context context) {
        super(context);
    }
}
