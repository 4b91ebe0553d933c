/*
 * Contains no members; it just forwards Context to T6BaseModel.
 */
package com.ps.lib_lds_sweeper.t6.model;

import android.content.Context;

public class T6ControlModel extends T6BaseModel {
    public T6ControlModel(Context context) {
        super(context);
    }
}
