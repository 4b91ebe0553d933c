/*
 * Adds nothing beyond the base model's constructor and a getBaseUrl that returns null.
 */
package com.ps.app.lib_smart_lock.t1.model;

import android.content.Context;

import com.ps.app.lib_smart_lock.base.model.BaseSmartLockModel;

public class T1SettingModel extends BaseSmartLockModel {
    public T1SettingModel(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return null;
    }
}
