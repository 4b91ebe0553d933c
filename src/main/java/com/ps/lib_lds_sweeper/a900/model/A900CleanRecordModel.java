package com.ps.lib_lds_sweeper.a900.model;

import android.content.Context;

/**
 * Model for the clean records: the device's saved maps come from the history-map calls of the saved-map model.
 */
public class A900CleanRecordModel extends A900CleanRecordCollectModel {
    public A900CleanRecordModel(Context context) {
        super(context);
    }
}
