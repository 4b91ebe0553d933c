/*
 * Bare V100BaseModel subclass whose constructor only forwards the context upward.
 */
package com.ps.lib_lds_sweeper.v100.model;

import android.content.Context;

public class V100TestModel extends V100BaseModel {
    public V100TestModel(Context context) {
        super(context);
    }
}
