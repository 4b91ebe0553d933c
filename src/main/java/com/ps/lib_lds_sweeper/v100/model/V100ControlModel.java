/*
 * Only forwards the context to V100BaseModel; it declares no requests of its own.
 */
package com.ps.lib_lds_sweeper.v100.model;

import android.content.Context;

public class V100ControlModel extends V100BaseModel {
    public V100ControlModel(Context context) {
        super(context);
    }
}
