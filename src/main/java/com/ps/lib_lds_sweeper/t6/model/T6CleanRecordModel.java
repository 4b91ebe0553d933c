/*
 * Adds no members; only forwards its Context to T6BaseModel.
 */
package com.ps.lib_lds_sweeper.t6.model;

import android.content.Context;

public class T6CleanRecordModel extends T6BaseModel {
    public T6CleanRecordModel(Context context) {
        super(context);
    }
}
