/*
 * A bare model whose only code hands the context to T8BaseModel.
 */
package com.ps.lib_lds_sweeper.t8.model;

import android.content.Context;

public class T8TimerClearModel extends T8BaseModel {

    public T8TimerClearModel(Context context) {
        super(context);
    }
}
