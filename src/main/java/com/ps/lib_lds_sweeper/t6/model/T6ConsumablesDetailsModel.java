/*
 * Adds no members and simply forwards its Context to T6BaseModel.
 */
package com.ps.lib_lds_sweeper.t6.model;

import android.content.Context;

public class T6ConsumablesDetailsModel extends T6BaseModel {
    public T6ConsumablesDetailsModel(Context context) {
        super(context);
    }
}
