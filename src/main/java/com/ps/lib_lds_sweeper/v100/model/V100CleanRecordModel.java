/*
 * Adds nothing to the raw V100BaseModel beyond forwarding the context.
 */
package com.ps.lib_lds_sweeper.v100.model;

import android.content.Context;

public class V100CleanRecordModel extends V100BaseModel{
    public V100CleanRecordModel(Context context) {
        super(context);
    }
}
