/*
 * An empty model whose constructor just passes its context upward.
 */
package com.ps.lib_lds_sweeper.t8.model;

import android.content.Context;

public class T8SettingAreaModelModel extends T8BaseModel {

    public T8SettingAreaModelModel(Context context) {
        super(context);
    }
}
