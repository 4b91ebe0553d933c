/*
 * Requests one page of the current device's cleaning history by calling the cloud API by name
 * through ThingHomeSdk, and hands the parsed D5ClearRecordBean or the error message to the
 * attached view.
 */
package com.caldator.rg.sweeper.d5.presenter;

import android.content.Context;

import com.caldator.rg.sweeper.CheckDevice;
import com.caldator.rg.sweeper.d5.bean.D5ClearRecordBean;
import com.caldator.rg.sweeper.d5.view.D5ClearRecordView;
import com.caldator.rg.sweeper.sweeper830.model.D5ClearRecordModel;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.ps.app.main.lib.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the device's cleaning history, a page at a time, from the cloud API.
 */
public class D5ClearRecordPresenter extends BasePresenter<D5ClearRecordModel, D5ClearRecordView> {

    public D5ClearRecordPresenter(Context context) {
        super(context);
    }

    @Override
    public D5ClearRecordModel initModel() {
        return new D5ClearRecordModel(mContext);
    }

    public void getCleanHistory(int offset, int limit) {
        // The device id is read from CheckDevice.DEVICE_ID at call time; offset and limit are sent
        // unchanged, so paging is the caller's job.
        Map<String, Object> map = new HashMap<>();
        map.put("devId", CheckDevice.DEVICE_ID);
        map.put("offset", offset);
        map.put("limit", limit);
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.sweeper.cleaning.history.get", "1.0", map,
                D5ClearRecordBean.class, new IThingDataCallback<D5ClearRecordBean>() {
                    @Override
                    public void onSuccess(D5ClearRecordBean result) {
                        // Both results check mView, since the reply may arrive after the view has
                        // been detached; in that case the result is dropped.
                        if (mView != null) {
                            mView.getCleanHistorySuccess(result);
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        if (mView != null) {
                            // The message gets "(10000)" appended, so "timeout" reaches the view
                            // as "timeout(10000)".
                            mView.getCleanHistoryFailed(message + "(10000)");
                        }
                    }
                });
    }
}
