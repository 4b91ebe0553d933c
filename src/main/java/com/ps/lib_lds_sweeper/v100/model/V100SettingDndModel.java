/*
 * Adds nothing beyond a constructor that forwards the context upward.
 */
package com.ps.lib_lds_sweeper.v100.model;

import android.content.Context;

public class V100SettingDndModel extends V100BaseModel {
    public V100SettingDndModel(Context context) {
        super(context);
    }
}
