/*
 * Contains only a constructor, which passes the context to T8BaseModel.
 */
package com.ps.lib_lds_sweeper.t8.model;

import android.content.Context;

public class T8MapMsgUtilModel extends T8BaseModel {

    public T8MapMsgUtilModel(Context context) {
        super(context);
    }
}
