/*
 * Device model for the D7 schedule list presenter; every method comes from TuyaDeviceModel.
 */
package com.caldator.rg.sweeper.d7.model;

import android.content.Context;

import com.ps.app.main.lib.model.TuyaDeviceModel;

public class D7AppointmentCleaningModel extends TuyaDeviceModel {
    public D7AppointmentCleaningModel(Context context) {
        super(context);
    }
}
