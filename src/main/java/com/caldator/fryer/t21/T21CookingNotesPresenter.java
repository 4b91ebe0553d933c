package com.caldator.fryer.t21;

import android.content.Context;

import com.calverex.smart.sdk.api.IThingDataCallback;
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
        mModel.getCookingRecord(CheckDevice.DEVICE_ID, offset, limit, T21CookRecordsBean.class, new IThingDataCallback<T21CookRecordsBean>() {
            @Override
            public void onSuccess(T21CookRecordsBean result) {
                if (mView != null) {
                    mView.getRecordSuccess(result);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (mView != null) {
                    mView.getRecordFailed(errorMessage);
                }
            }
        });
    }
}
