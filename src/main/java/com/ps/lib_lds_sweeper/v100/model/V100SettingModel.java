/*
 * Plain V100BaseModel subclass; the constructor only forwards the given context.
 */
package com.ps.lib_lds_sweeper.v100.model;

import android.content.Context;

public class V100SettingModel extends V100BaseModel {
    public V100SettingModel(Context context) {
        super(context);
    }
}
