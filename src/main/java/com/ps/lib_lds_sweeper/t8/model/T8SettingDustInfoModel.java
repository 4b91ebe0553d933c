/*
 * Declares only a constructor, which hands the context to the raw base.
 */
package com.ps.lib_lds_sweeper.t8.model;

import android.content.Context;

public class T8SettingDustInfoModel extends T8BaseModel {

    public T8SettingDustInfoModel(Context context) {
        super(context);
    }
}
