/*
 * A bare subclass whose constructor forwards the context to the raw base.
 */
package com.ps.lib_lds_sweeper.t8.model;

import android.content.Context;

public class T8MainModel extends T8BaseModel{

    public T8MainModel(Context context) {
        super(context);
    }
}
