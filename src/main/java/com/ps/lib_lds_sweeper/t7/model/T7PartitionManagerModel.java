/*
 * A T7BaseModel subclass whose constructor only forwards the Context.
 */
package com.ps.lib_lds_sweeper.t7.model;

import android.content.Context;

public class T7PartitionManagerModel extends T7BaseModel {
    public T7PartitionManagerModel(Context context) {
        super(context);
    }
}
