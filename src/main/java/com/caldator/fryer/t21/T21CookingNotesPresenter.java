/*
 * Pages records the same way as T31CookingNotesPresenter, through the same model and API name. It
 * parses each page into T21CookRecordsBean and reports to T21CookingNotesView, dropping results
 * once the view is detached.
 */
package com.caldator.fryer.t21;

import android.content.Context;

import com.caldator.fryer.CheckDevice;
import com.caldator.fryer.model.T31CookingNotesModel;
import com.ps.app.main.lib.presenter.BasePresenter;

/**
 * 烹饪记录分页加载
 */
public class T21CookingNotesPresenter extends BasePresenter<T31CookingNotesModel, T21CookingNotesView> {

    public T21CookingNotesPresenter(Context context) {
        super(context);
    }

    @Override
    public T31CookingNotesModel initModel() {
        return new T31CookingNotesModel(mContext);
    }

    public void getCookingRecord(int offset, int limit) {
        // The class argument decides which bean type the SDK builds.
        mModel.getCookingRecord(CheckDevice.DEVICE_ID, offset, limit, T21CookRecordsBean.class, result -> {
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
