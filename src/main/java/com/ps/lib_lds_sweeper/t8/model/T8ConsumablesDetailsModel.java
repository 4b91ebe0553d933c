/*
 * Declares nothing of its own beyond a constructor that passes the context up.
 */
package com.ps.lib_lds_sweeper.t8.model;

import android.content.Context;

public class T8ConsumablesDetailsModel extends T8BaseModel{

    public T8ConsumablesDetailsModel(Context context) {
        super(context);
    }
}
