/*
 * Adds nothing to BaseLdsModel; it only passes the Context on, so the history fetch the presenter
 * calls comes from the base class.
 */
package com.ps.lib_lds_sweeper.test.model;

import android.content.Context;

import com.ps.lib_lds_sweeper.base.model.BaseLdsModel;

/**
 * 清洁记录Model
 *
 */
public class TestCleanRecordModel extends BaseLdsModel {

    public TestCleanRecordModel(Context context) {
        super(context);
    }
}
