/*
 * Generic T6 model base that only forwards its Context to BaseLdsModel.
 */
package com.ps.lib_lds_sweeper.t6.model;

import android.content.Context;

import com.ps.lib_lds_sweeper.base.model.BaseLdsModel;

public class T6BaseModel<T> extends BaseLdsModel<T> {
    public T6BaseModel(Context context) {
        super(context);
    }
}
