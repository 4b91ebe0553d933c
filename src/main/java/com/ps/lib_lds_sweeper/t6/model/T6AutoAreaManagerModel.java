/*
 * Adds no members and only forwards its Context to T6BaseModel.
 */
package com.ps.lib_lds_sweeper.t6.model;

import android.content.Context;

public class T6AutoAreaManagerModel extends T6BaseModel {
    public T6AutoAreaManagerModel(Context context) {
        super(context);
    }
}
