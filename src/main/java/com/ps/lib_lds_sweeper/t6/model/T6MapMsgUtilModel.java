/*
 * Adds no members; merely forwards its Context to T6BaseModel.
 */
package com.ps.lib_lds_sweeper.t6.model;

import android.content.Context;

public class T6MapMsgUtilModel extends T6BaseModel {
    public T6MapMsgUtilModel(Context context) {
        super(context);
    }

}
