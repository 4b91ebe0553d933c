package com.ps.lib_lds_sweeper.a900.model;

import android.content.Context;

import com.ps.lib_lds_sweeper.base.model.BaseLdsModel;

/**
 * Raw BaseLdsModel with no service type; the settings screen has no requests of its own.
 */
public class A900SettingModel extends BaseLdsModel {
    public A900SettingModel(Context context) {
        super(context);
    }
}
