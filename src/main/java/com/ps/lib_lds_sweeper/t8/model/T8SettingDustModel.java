/*
 * A bare subclass that adds nothing beyond passing the context upward.
 */
package com.ps.lib_lds_sweeper.t8.model;

import android.content.Context;

public class T8SettingDustModel extends T8BaseModel {

    public T8SettingDustModel(Context context) {
        super(context);
    }
}
