/*
 * Device model for the D7 add-schedule presenter, with everything inherited from TuyaDeviceModel.
 */
package com.caldator.rg.sweeper.d7.model;

import android.content.Context;

import com.ps.app.main.lib.model.TuyaDeviceModel;

public class D7AddAppointmentModel extends TuyaDeviceModel {
    public D7AddAppointmentModel(Context context) {
        super(context);
    }
}
