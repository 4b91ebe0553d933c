/*
 * Adds no behavior; it only forwards the context to the raw T8BaseModel.
 */
package com.ps.lib_lds_sweeper.t8.model;

import android.content.Context;

public class T8PartitionManagerModel extends T8BaseModel {

    public T8PartitionManagerModel(Context context) {
        super(context);
    }
}
