/*
 * Plain subclass of V100BaseModel; its constructor only hands on the context.
 */
package com.ps.lib_lds_sweeper.v100.model;

import android.content.Context;

public class V100TimerSettingModel extends V100BaseModel {
    public V100TimerSettingModel(Context context) {
        super(context);
    }
}
