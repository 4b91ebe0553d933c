/*
 * Adds nothing to TuyaDeviceModel; the constructor only hands its Context to the parent.
 */
package com.caldator.rg.sweeper.sweeper830.model;

import android.content.Context;

import com.ps.app.main.lib.model.TuyaDeviceModel;

public class D5AppointmentCleaningModel extends TuyaDeviceModel {
    public D5AppointmentCleaningModel(Context context) {
        super(context);
    }
}
