/*
 * An empty subclass of the raw T8BaseModel that only forwards its context.
 */
package com.ps.lib_lds_sweeper.t8.model;

import android.content.Context;

public class T8CleanRecordModel extends T8BaseModel{

    public T8CleanRecordModel(Context context) {
        super(context);
    }
}
