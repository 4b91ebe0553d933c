/*
 * Declares no requests; its constructor hands the context to V100BaseModel.
 */
package com.ps.lib_lds_sweeper.v100.model;

import android.content.Context;

public class V100SettingDustModel extends V100BaseModel {
    public V100SettingDustModel(Context context) {
        super(context);
    }
}
