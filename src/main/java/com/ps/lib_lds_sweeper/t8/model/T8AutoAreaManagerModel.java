/*
 * Adds no members; it only forwards the context to the raw T8BaseModel.
 */
package com.ps.lib_lds_sweeper.t8.model;

import android.content.Context;

public class T8AutoAreaManagerModel extends T8BaseModel {

    public T8AutoAreaManagerModel(Context context) {
        super(context);
    }
}
