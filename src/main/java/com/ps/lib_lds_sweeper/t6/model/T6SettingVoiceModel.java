/*
 * Adds no members; only forwards its Context to T6BaseModel.
 */
package com.ps.lib_lds_sweeper.t6.model;

import android.content.Context;

public class T6SettingVoiceModel extends T6BaseModel {
    public T6SettingVoiceModel(Context context) {
        super(context);
    }
}
