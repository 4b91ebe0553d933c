package com.ps.app.lib.model;

import android.content.Context;

/**
 * Model of the home settings; it has no calls of its own yet.
 */
public class HomeSettingModel extends ApiModel {

    public HomeSettingModel(Context context) {
        super(context);
    }
}
