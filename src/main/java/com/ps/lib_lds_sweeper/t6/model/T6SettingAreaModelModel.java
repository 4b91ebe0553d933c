/*
 * Declares no members and only forwards Context to T6BaseModel.
 */
package com.ps.lib_lds_sweeper.t6.model;

import android.content.Context;

public class T6SettingAreaModelModel extends T6BaseModel {
    public T6SettingAreaModelModel(Context context) {
        super(context);
    }
}
