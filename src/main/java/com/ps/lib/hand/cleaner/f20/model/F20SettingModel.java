/*
 * Plain TuyaDeviceModel subclass with only a Context constructor and no service type argument.
 */
package com.ps.lib.hand.cleaner.f20.model;

import android.content.Context;

import com.ps.app.main.lib.model.TuyaDeviceModel;

public class F20SettingModel extends TuyaDeviceModel {

    public F20SettingModel(Context context) {
        super(context);
    }
}
