/*
 * Adds nothing to the base smart lock model except passing the Context up and reporting a null
 * base URL.
 */
package com.ps.app.lib_smart_lock.t3.model;

import android.content.Context;

import com.ps.app.lib_smart_lock.base.model.BaseSmartLockModel;

public class T3AddTemporaryPasswordModel extends BaseSmartLockModel {
    public T3AddTemporaryPasswordModel(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return null;
    }

}
