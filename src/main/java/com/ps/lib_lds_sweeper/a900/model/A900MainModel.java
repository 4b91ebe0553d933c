package com.ps.lib_lds_sweeper.a900.model;

import android.content.Context;

import com.ps.lib_lds_sweeper.base.model.BaseLdsModel;

/**
 * Model for the main screen; the device itself is reached through the base model.
 */
public class A900MainModel extends BaseLdsModel {
    public A900MainModel(Context context) {
        super(context);
    }
}
