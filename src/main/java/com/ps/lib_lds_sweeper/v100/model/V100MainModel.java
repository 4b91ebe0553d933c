/*
 * A bare V100BaseModel subclass whose constructor only forwards the context.
 */
package com.ps.lib_lds_sweeper.v100.model;

import android.content.Context;

public class V100MainModel extends V100BaseModel {

    public V100MainModel(Context context) {
        super(context);
    }
}
