/*
 * Contains just a constructor, which forwards the context to T8BaseModel.
 */
package com.ps.lib_lds_sweeper.t8.model;

import android.content.Context;

public class T8SettingVoiceModel extends T8BaseModel {

    public T8SettingVoiceModel(Context context) {
        super(context);
    }
}
