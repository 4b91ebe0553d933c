/*
 * Declares nothing of its own; construction just passes the context upward.
 */
package com.ps.lib_lds_sweeper.v100.model;

import android.content.Context;

public class V100ImuResetModel extends V100BaseModel {
    public V100ImuResetModel(Context context) {
        super(context);
    }
}
