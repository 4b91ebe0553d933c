/*
 * Fetches cleaning history through the ThingHomeSdk request API and hands a T7ClearRecordBean to
 * the caller's callback.
 */
package com.caldator.rg.sweeper.t7.model;

import android.content.Context;

import com.caldator.rg.sweeper.t7.bean.T7ClearRecordBean;
import com.ps.app.main.lib.model.TuyaDeviceModel;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.Map;

public class T7ClearRecordModel  extends TuyaDeviceModel {
    public T7ClearRecordModel(Context context) {
        super(context);
    }

    /**
     * Calls version 1.0 of the sweeper cleaning-history API with paramMap as given, so the caller
     * supplies every request parameter. The response type is T7ClearRecordBean, and the outcome is
     * reported only through control.
     */
    public void getCleanHistory(Map<String, Object> paramMap,IThingDataCallback<T7ClearRecordBean> control){
            ThingHomeSdk.getRequestInstance()
                    .requestWithApiName("tuya.m.sweeper.cleaning.history.get",
                            "1.0",
                            paramMap,
                            T7ClearRecordBean.class,
                            control);
    }
}
