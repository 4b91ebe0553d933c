/*
 * Generic layer over BaseLdsModel that only forwards the Context to it.
 */
package com.ps.lib_lds_sweeper.t7.model;

import android.content.Context;

import com.ps.lib_lds_sweeper.base.model.BaseLdsModel;

public class T7BaseModel<T> extends BaseLdsModel<T> {

    public T7BaseModel(Context context) {
        super(context);
    }
}
