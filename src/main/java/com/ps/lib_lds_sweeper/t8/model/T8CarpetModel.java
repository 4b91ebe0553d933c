/*
 * Holds no state or methods; its constructor just passes the context upward.
 */
package com.ps.lib_lds_sweeper.t8.model;

import android.content.Context;

public class T8CarpetModel extends T8BaseModel {

    public T8CarpetModel(Context context) {
        super(context);
    }
}
