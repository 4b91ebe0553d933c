/*
 * No members of its own; construction just passes the context to V100BaseModel.
 */
package com.ps.lib_lds_sweeper.v100.model;

import android.content.Context;

public class V100SettingVoiceModel extends V100BaseModel {
    public V100SettingVoiceModel(Context context) {
        super(context);
    }
}
