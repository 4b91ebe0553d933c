/*
 * Declares no requests; the constructor passes the context to V100BaseModel.
 */
package com.ps.lib_lds_sweeper.v100.model;

import android.content.Context;

public class V100TimerAreaCleanModel extends V100BaseModel{
    public V100TimerAreaCleanModel(Context context) {
        super(context);
    }
}
