/*
 * Holds no state; the constructor forwards the context to T8BaseModel unchanged.
 */
package com.ps.lib_lds_sweeper.t8.model;

import android.content.Context;

public class T8SettingDndModel extends T8BaseModel {

    public T8SettingDndModel(Context context) {
        super(context);
    }
}
