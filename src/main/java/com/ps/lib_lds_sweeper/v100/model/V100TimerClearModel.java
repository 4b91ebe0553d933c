/*
 * Only forwards the context to V100BaseModel and adds no behaviour of its own.
 */
package com.ps.lib_lds_sweeper.v100.model;

import android.content.Context;

public class V100TimerClearModel extends V100BaseModel {
    public V100TimerClearModel(Context context) {
        super(context);
    }
}
