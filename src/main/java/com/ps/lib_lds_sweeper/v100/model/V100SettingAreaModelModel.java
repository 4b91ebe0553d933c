/*
 * Bare subclass of V100BaseModel; the constructor only passes the context up.
 */
package com.ps.lib_lds_sweeper.v100.model;

import android.content.Context;

public class V100SettingAreaModelModel extends V100BaseModel {
    public V100SettingAreaModelModel(Context context) {
        super(context);
    }
}
