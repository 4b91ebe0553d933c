/*
 * Only forwards the context to BaseLdsModel; models that call the server pass ApiServer as T.
 */
package com.ps.lib_lds_sweeper.v100.model;

import android.content.Context;

import com.ps.lib_lds_sweeper.base.model.BaseLdsModel;

public class V100BaseModel<T> extends BaseLdsModel<T> {

    public V100BaseModel(Context context) {
        super(context);
    }
}
