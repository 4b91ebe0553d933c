/*
 * Adds no fields or methods; the constructor passes the context to the base.
 */
package com.ps.lib_lds_sweeper.t8.model;

import android.content.Context;

public class T8TimerAreaCleanModel extends T8BaseModel {

    public T8TimerAreaCleanModel(Context context) {
        super(context);
    }
}
