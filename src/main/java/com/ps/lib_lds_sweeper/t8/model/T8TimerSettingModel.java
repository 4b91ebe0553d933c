/*
 * Declares only a constructor, which forwards the context to the raw T8BaseModel.
 */
package com.ps.lib_lds_sweeper.t8.model;

import android.content.Context;

/**
 * 预约设置模块
 */
public class T8TimerSettingModel extends T8BaseModel {

    public T8TimerSettingModel(Context context) {
        super(context);
    }
}
