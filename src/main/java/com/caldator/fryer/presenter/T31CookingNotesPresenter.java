/*
 * Asks T31CookingNotesModel for one page of records for the device in CheckDevice.DEVICE_ID,
 * parsed as CookRecordsBean. It forwards the result or the error message to the attached view.
 */
package com.caldator.fryer.presenter;

import android.content.Context;

import com.caldator.fryer.CheckDevice;
import com.caldator.fryer.bean.CookRecordsBean;
import com.caldator.fryer.model.T31CookingNotesModel;
import com.caldator.fryer.view.T31CookingNotesView;
import com.ps.app.main.lib.presenter.BasePresenter;

/**
 * 烹饪记录分页加载（T1/T2）
 */
public class T31CookingNotesPresenter extends BasePresenter<T31CookingNotesModel, T31CookingNotesView> {

    public T31CookingNotesPresenter(Context context) {
        super(context);
    }

    @Override
    public T31CookingNotesModel initModel() {
        return new T31CookingNotesModel(mContext);
    }

    public void getCookingRecord(int offset, int limit) {
        // The device id is read from a static field at call time, so each page follows whichever
        // device that field names at that moment.
        mModel.getCookingRecord(CheckDevice.DEVICE_ID, offset, limit, CookRecordsBean.class, result -> {
            // Results that arrive after the view is gone are dropped.
            if (mView != null) {
                mView.getRecordSuccess(result);
            }
        }, message -> {
            if (mView != null) {
                mView.getRecordFailed(message);
            }
        });
    }
}
