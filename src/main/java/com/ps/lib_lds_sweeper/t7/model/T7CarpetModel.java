/*
 * Adds nothing to T7BaseModel beyond passing its Context upward.
 */
package com.ps.lib_lds_sweeper.t7.model;

import android.content.Context;

public class T7CarpetModel extends T7BaseModel {
    public T7CarpetModel(Context context) {
        super(context);
    }
}
