/*
 * Only forwards the context to V100BaseModel; no requests are declared.
 */
package com.ps.lib_lds_sweeper.v100.model;

import android.content.Context;

public class V100PartitionManagerModel extends V100BaseModel {
    public V100PartitionManagerModel(Context context) {
        super(context);
    }
}
