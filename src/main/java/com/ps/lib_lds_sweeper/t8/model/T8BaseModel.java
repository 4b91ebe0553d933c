/*
 * Generic base that every t8 model shown extends; it only forwards the context to BaseLdsModel.
 */
package com.ps.lib_lds_sweeper.t8.model;

import android.content.Context;

import com.ps.lib_lds_sweeper.base.model.BaseLdsModel;

public class T8BaseModel <T> extends BaseLdsModel<T> {

    public T8BaseModel(Context context) {
        super(context);
    }

}
