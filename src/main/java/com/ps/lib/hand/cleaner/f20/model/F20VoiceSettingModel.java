/*
 * Plain TuyaDeviceModel subclass, used by the consumables presenter, with no service type
 * argument.
 */
package com.ps.lib.hand.cleaner.f20.model;

import android.content.Context;

import com.ps.app.main.lib.model.TuyaDeviceModel;

public class F20VoiceSettingModel extends TuyaDeviceModel {

    public F20VoiceSettingModel(Context context) {
        super(context);
    }
}
