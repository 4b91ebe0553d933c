/*
 * Has no fields or methods; the constructor only hands its context to T8BaseModel.
 */
package com.ps.lib_lds_sweeper.t8.model;

import android.content.Context;

public class T8ControlModel extends T8BaseModel{

    public T8ControlModel(Context context) {
        super(context);
    }
}
