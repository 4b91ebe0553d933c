/*
 * Adds nothing to V100BaseModel; the constructor only forwards the context.
 */
package com.ps.lib_lds_sweeper.v100.model;

import android.content.Context;

public class V100AutoAreaManagerModel extends V100BaseModel {
    public V100AutoAreaManagerModel(Context context) {
        super(context);
    }
}
