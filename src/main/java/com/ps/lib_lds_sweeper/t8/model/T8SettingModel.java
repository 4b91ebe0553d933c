/*
 * Has no members of its own; the context goes straight to T8BaseModel.
 */
package com.ps.lib_lds_sweeper.t8.model;

import android.content.Context;

public class T8SettingModel extends T8BaseModel {

    public T8SettingModel(Context context) {
        super(context);
    }
}
