/*
 * Wraps the cleaning-record requests of a gyroscope or visual sweeper so that callers get result
 * callbacks. Each public method passes its arguments unchanged to the business object made in the
 * constructor. It wraps the caller's callback in a Business.ResultListener: a failure becomes
 * onError with the response's errorCode and errorMsg fields, and a success becomes onSuccess with
 * the parsed bean. Callbacks are invoked without a null check, so callers must pass a non-null
 * one. onDestroy hands teardown to the business object.
 */
package com.calverex.smart.optimus.sweeper.sdk.model;

import android.content.Context;

import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sweeper.api.bean.HistoryResultBean;
import com.calverex.smart.optimus.sweeper.api.bean.RecordDetaiBean;
import com.calverex.smart.optimus.sweeper.sdk.business.GyroscopeSweeoerBusiness;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;

public class ThingGyroscopeSweeperModel extends BaseModel {
    /**
     * Made once per model and used by every request, so any request issued after onDestroy goes
     * through a business object that has already been torn down.
     */
    private GyroscopeSweeoerBusiness business;

    public ThingGyroscopeSweeperModel(Context context) {
        super(context);
        business = new GyroscopeSweeoerBusiness();
    }

    public void queryLatestCleanRecord(String deviceId,String relevanceId, final int count, final IThingResultCallback<RecordDetaiBean> callback) {
        business.queryLatestCleanRecord(deviceId, relevanceId,count, new Business.ResultListener<RecordDetaiBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, RecordDetaiBean recordDetaiBean, String s) {
                // Only the response's error fields reach the caller; the bean and string that the
                // listener also receives are dropped on failure.
                callback.onError(businessResponse.errorCode, businessResponse.errorMsg);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, RecordDetaiBean recordDetaiBean, String s) {
                // The parsed bean is handed over as-is, with no further checking, and may be
                // whatever the business layer produced.
                callback.onSuccess(recordDetaiBean);
            }
        });
    }

    public void getHistoryCleanRecordList(String deviceId,int offset, int limit, long startTime, long endTime, final IThingResultCallback<HistoryResultBean> callback) {
        business.getHistoryCleanRecordList(deviceId,offset, limit, startTime, endTime, new Business.ResultListener<HistoryResultBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, HistoryResultBean historyResultBean, String s) {
                callback.onError(businessResponse.errorCode, businessResponse.errorMsg);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, HistoryResultBean historyResultBean, String s) {
                callback.onSuccess(historyResultBean);
            }
        });
    }

    public void getCleanRecordDetail(String deviceId, int type,String mainId,int subId, final IThingResultCallback<RecordDetaiBean> callback) {
        business.getCleanRecordDetail(deviceId, type,mainId,subId, new Business.ResultListener<RecordDetaiBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, RecordDetaiBean recordDetaiBean, String s) {
                callback.onError(businessResponse.errorCode, businessResponse.errorMsg);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, RecordDetaiBean recordDetaiBean, String s) {
                callback.onSuccess(recordDetaiBean);
            }
        });
    }

    public void deleteHistoryCleanRecord(String deviceId, List<String> mIds, final IResultCallback callback) {
        // Uses a raw listener because the delete result carries no payload the caller needs, so
        // success maps to the no-argument IResultCallback.onSuccess.
        business.deleteHistoryCleanRecord(deviceId, mIds, new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Object o, String s) {
                callback.onError(businessResponse.errorCode,businessResponse.errorMsg);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Object o, String s) {
                callback.onSuccess();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Delegates to the business object's onDestroy, while ThingSweeperModel calls cancelAll on
        // its own business object instead.
        business.onDestroy();
    }


}
