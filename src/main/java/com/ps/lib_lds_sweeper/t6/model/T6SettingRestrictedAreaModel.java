/*
 * Declares nothing new; only forwards its Context to T6BaseModel.
 */
package com.ps.lib_lds_sweeper.t6.model;

import android.content.Context;

public class T6SettingRestrictedAreaModel extends T6BaseModel {
    public T6SettingRestrictedAreaModel(Context context) {
        super(context);
    }
}
