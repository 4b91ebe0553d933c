package com.ps.lib_lds_sweeper.a900.model;

import android.content.Context;

import com.ps.app.main.lib.api.ApiObserver;
import com.ps.lib_lds_sweeper.a900.bean.A900CleanRecordCollectBean;

import java.util.Map;

/**
 * Model for a clean record's map: the history-map calls of the saved-map model, and saving a record as a map.
 */
public class A900CleanMapFileModel extends A900CleanRecordCollectModel {
    public A900CleanMapFileModel(Context context) {
        super(context);
    }

    public void addCollect(Map<String, Object> map, ApiObserver<A900CleanRecordCollectBean> observer) {
        subscribeAsk(commonService.addCollect(map), observer);
    }
}
