/*
 * Exposes sweeper cloud config, cleaning history, map-name and current-path requests through SDK
 * callbacks, backed by one SweeperBusiness built in the constructor. Most methods wrap the
 * callback in a Business.ResultListener that turns a failure into onError(code, message) and a
 * success into the matching success method, skipping the call whenever the callback is null. The
 * two delete-all methods send no request and report an error at once. getSweeperCurrentPath passes
 * the callback straight to the business layer without wrapping it. onDestroy cancels everything
 * still pending on the business object.
 */
package com.calverex.smart.optimus.sweeper.sdk.model;

import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.sweeper.IThingDelHistoryCallback;
import com.calverex.smart.android.sweeper.IThingSweeperNameUpdateCallback;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperPathBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sweeper.api.bean.CloudConfigBean;
import com.calverex.smart.optimus.sweeper.sdk.business.SweeperBusiness;
import com.calverex.smart.sdk.ThingSdk;

import java.util.List;

/**
 * Thing sweeper model
 *
 */
public class ThingSweeperModel extends BaseModel {

    /**
     * Shared by every request on this model, so cancelAll in onDestroy affects all of them at
     * once.
     */
    private SweeperBusiness mBusiness;

    public ThingSweeperModel() {
        // Takes the application-wide context from ThingSdk, so this model can be built without an
        // Activity or other caller-supplied context.
        super(ThingSdk.getApplication());
        mBusiness = new SweeperBusiness();
    }

    /**
     * get cloudconfig
     * @param devId
     * @param callback
     */
    public void getCloudConfig(String devId, final IThingResultCallback<CloudConfigBean> callback) {
        mBusiness.getCloudConfig(devId, new Business.ResultListener<CloudConfigBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, CloudConfigBean cloudConfigBean, String s) {
                // Each listener here checks for a null callback, so a caller may fire a request
                // and ignore the result; the request still runs.
                if (callback != null) callback.onError(businessResponse.getErrorCode(),businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, CloudConfigBean cloudConfigBean, String s) {
                if (callback != null) callback.onSuccess(cloudConfigBean);
            }
        });
    }

    /**
     * get history list
     * @param devId
     * @param offset
     * @param limit
     * @param startTime
     * @param endTime
     * @param callback
     */
    public void getHistoryList(String devId, int offset, int limit, long startTime, long endTime, final IThingResultCallback<SweeperHistory> callback) {
        mBusiness.getHistoryList(devId, offset, limit, startTime, endTime, new Business.ResultListener<SweeperHistory>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, SweeperHistory sweeperHistory, String s) {
                if (callback != null) callback.onError(businessResponse.getErrorCode(),businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, SweeperHistory sweeperHistory, String s) {
                // The same SweeperHistory type is returned for single-map and multi-map history;
                // only the business call differs.
                if (callback != null) callback.onSuccess(sweeperHistory);
            }
        });
    }

    /**
     * get multi map history list
     * @param devId
     * @param offset
     * @param limit
     * @param startTime
     * @param endTime
     * @param callback
     */
    public void getMultiMapHistoryList(String devId, int offset, int limit, long startTime, long endTime, final IThingResultCallback<SweeperHistory> callback) {
        mBusiness.getMultiMapHistoryList(devId, offset, limit, startTime, endTime, new Business.ResultListener<SweeperHistory>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, SweeperHistory sweeperHistory, String s) {
                if (callback != null) callback.onError(businessResponse.getErrorCode(),businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, SweeperHistory sweeperHistory, String s) {
                if (callback != null) callback.onSuccess(sweeperHistory);
            }
        });
    }

    /**
     * delete history data
     * @param devId
     * @param mIds
     * @param callback
     */
    public void deleteSweeperHistoryData(String devId, List<String> mIds, final IThingDelHistoryCallback callback) {
        // The Boolean the server returns is ignored, so the callback's onSuccess fires whenever
        // the business layer reports success, whatever that value is.
        mBusiness.deleteSweeperHistoryData(devId, mIds, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) callback.onError(businessResponse.getErrorCode(),businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) callback.onSuccess();
            }
        });
    }

    /**
     * delete all history data
     * @param devId
     * @param callback
     */
    public void deleteAllSweeperHistoryData(String devId, final IThingDelHistoryCallback callback) {
        // Sends no request: devId is unused, and the callback gets error code "-1003"
        // synchronously, on the caller's thread, before this method returns.
        if (callback != null) {
            callback.onError("-1003", "This method is deprecated on 3.0.0");
        }
    }

    /**
     * delete all history data in multi map
     * @param devId
     * @param callback
     */
    public void deleteAllMultiMapSweeperHistoryData(String devId, final IThingDelHistoryCallback callback) {
        // Same immediate "-1003" error as deleteAllSweeperHistoryData, with no network call for
        // the multi-map variant either.
        if (callback != null) {
            callback.onError("-1003", "This method is deprecated on 3.0.0");
        }
    }

    /**
     * modified sweeper name
     * @param devId
     * @param roomId
     * @param mapName
     * @param callback
     */
    public void sweeperFileNameUpdateWithDevId(String devId, long roomId, String mapName, final IThingSweeperNameUpdateCallback callback) {
        mBusiness.updateSweeperName(devId, roomId, mapName, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                // The rename callback uses onFailure rather than onError, unlike the other methods
                // in this model.
                if (callback != null) callback.onFailure(businessResponse.getErrorCode(),businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    // The server's Boolean goes to onNameUpdate unchanged, so the caller sees the
                    // server's own success flag rather than just the fact that the request
                    // completed.
                    callback.onNameUpdate(aBoolean);
                }
            }
        });
    }

    /**
     * get sweeper map path
     * @param devId
     * @param callback
     */
    public void getSweeperCurrentPath(String devId, final IThingResultCallback<SweeperPathBean> callback) {
        // Passes the caller's callback on with no wrapping, so null handling and error mapping for
        // this request depend on SweeperBusiness rather than on this model.
        mBusiness.getSweeperCurrentPath(devId, callback);
    }

    @Override
    public void onDestroy() {
        // Cancels pending business requests; callbacks for cancelled requests are then left to the
        // business layer's cancel behaviour.
        mBusiness.cancelAll();
    }
}
