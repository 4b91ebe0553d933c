/*
 * Builds the sweeper kit's cloud requests and sends them through the Business base class. Each
 * device-bound call starts from device(), which sets API version "1.0" and the devId; the record
 * and map lists add paging and a time window through page(). Most methods hand the caller's
 * listener straight to asyncRequest or asyncRequestBoolean. The current-path call adapts the
 * result to an IThingResultCallback, and getFileUrl is the only call here that blocks until the
 * cloud answers.
 */
package com.calverex.smart.optimus.sweeper.sdk.business;

import android.text.TextUtils;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperPathBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sweeper.api.bean.CloudConfigBean;

import java.util.List;

/**
 * The laser sweeper kit's cloud requests: a device's storage, its current map, its clean records and saved maps.
 */
public class SweeperBusiness extends Business {
    /**
     * API names of the cloud calls; the file-address call is built directly with version "1.0",
     * the rest through device().
     */
    private static final String CLOUD_CONFIG = "thing.m.sweeper.storage.config";
    private static final String CURRENT_PATH = "thing.m.sweeper.map.current";
    private static final String RECORD_LIST = "thing.m.sweeper.record.list";
    private static final String MAP_LIST = "thing.m.sweeper.map.list";
    private static final String RECORD_DELETE = "thing.m.sweeper.record.delete";
    private static final String FILE_RENAME = "thing.m.sweeper.file.rename";
    private static final String FILE_URL = "thing.m.sweeper.file.url.sign";

    public void getCloudConfig(String devId, ResultListener<CloudConfigBean> listener) {
        asyncRequest(device(CLOUD_CONFIG, devId), CloudConfigBean.class, listener);
    }

    /**
     * A null callback is allowed: both handlers check for it, so the request is still sent and its
     * result is dropped.
     */
    public void getSweeperCurrentPath(String devId, final IThingResultCallback<SweeperPathBean> callback) {
        asyncRequest(device(CURRENT_PATH, devId), SweeperPathBean.class, new ResultListener<SweeperPathBean>() {
            @Override
            public void onFailure(BusinessResponse response, SweeperPathBean path, String apiName) {
                // The error code and message come from the response; the path argument is not
                // passed on for a failure.
                if (callback != null) callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, SweeperPathBean path, String apiName) {
                if (callback != null) callback.onSuccess(path);
            }
        });
    }

    /**
     * Here offset comes before limit; ThingSweeperKit takes them the other way round and swaps
     * them when calling through its model, passing 0 for both times.
     */
    public void getHistoryList(String devId, int offset, int limit, long startTime, long endTime, ResultListener<SweeperHistory> listener) {
        asyncRequest(page(RECORD_LIST, devId, offset, limit, startTime, endTime), SweeperHistory.class, listener);
    }

    /**
     * Same request shape as getHistoryList; only the API name differs, so both lists page and
     * filter the same way.
     */
    public void getMultiMapHistoryList(String devId, int offset, int limit, long startTime, long endTime, ResultListener<SweeperHistory> listener) {
        asyncRequest(page(MAP_LIST, devId, offset, limit, startTime, endTime), SweeperHistory.class, listener);
    }

    public void deleteSweeperHistoryData(String devId, List<String> ids, ResultListener<Boolean> listener) {
        ApiParams params = device(RECORD_DELETE, devId);
        // The ids travel as one comma-joined field, e.g. ["12", "15"] becomes "12,15".
        params.putPostData("fileIds", TextUtils.join(",", ids));
        asyncRequestBoolean(params, listener);
    }

    public void updateSweeperName(String devId, long id, String name, ResultListener<Boolean> listener) {
        ApiParams params = device(FILE_RENAME, devId);
        params.putPostData("id", id);
        params.putPostData("name", name);
        asyncRequestBoolean(params, listener);
    }

    /** The signed address of a stored file, asked on the calling thread; null when the cloud refuses. */
    public String getFileUrl(String bucket, String path) {
        // No devId is added, unlike every other call here: the file is found by bucket and path
        // alone.
        ApiParams params = new ApiParams(FILE_URL, "1.0");
        params.putPostData("bucket", bucket);
        params.putPostData("path", path);
        // syncRequest waits for the answer on the current thread;
        // ThingSweeperKit.getSweeperByteData calls this from its own worker thread.
        return syncRequest(params, String.class).getBizResult();
    }

    private static ApiParams device(String api, String devId) {
        ApiParams params = new ApiParams(api, "1.0");
        params.putPostData("devId", devId);
        return params;
    }

    /**
     * Builds on device(), so a list request carries devId plus offset, limit and both times.
     */
    private static ApiParams page(String api, String devId, int offset, int limit, long startTime, long endTime) {
        ApiParams params = device(api, devId);
        params.putPostData("offset", offset);
        params.putPostData("limit", limit);
        params.putPostData("startTime", startTime);
        params.putPostData("endTime", endTime);
        return params;
    }
}
