/*
 * Adds nothing to the raw V100BaseModel; the constructor only forwards the context.
 */
package com.ps.lib_lds_sweeper.v100.model;

import android.content.Context;

public class V100SettingRestrictedAreaModel extends V100BaseModel{
    public V100SettingRestrictedAreaModel(Context context) {
        super(context);
    }
}
