/*
 * Adds no members; the constructor hands the context to V100BaseModel.
 */
package com.ps.lib_lds_sweeper.v100.model;

import android.content.Context;

public class V100MapMsgModel extends V100BaseModel {
    public V100MapMsgModel(Context mContext) {
        super(mContext);
    }
}
