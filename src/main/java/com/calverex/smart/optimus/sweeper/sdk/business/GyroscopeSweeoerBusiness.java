/*
 * Wraps the cleaning-record API calls: fetching the latest record, a page of history, one record's
 * detail, and deleting records. Each method builds an ApiParams from an action name and version,
 * marks it as needing a session and adds the post fields. It then hands the request to the
 * inherited async helpers, which deliver the parsed result to the listener. No state is shared
 * between calls.
 */
package com.calverex.smart.optimus.sweeper.sdk.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.optimus.sweeper.api.bean.HistoryResultBean;
import com.calverex.smart.optimus.sweeper.api.bean.RecordDetaiBean;

import java.util.List;

public class GyroscopeSweeoerBusiness extends Business {

    /**
     * 获取最新的清扫记录数据
     */
    public static final String LATESTCLEANRECORD = "thing.m.device.media.latest";

    /**
     * 获取历史清扫记录数据
     */
    public static final String HISTORY_GET = "thing.m.sweeper.cleaning.history.get";

    /**
     * 某条历史清扫的详细数据
     */
    public static final String HISTORY_DETAIL = "thing.m.device.media.detail";

    /**
     * 删除历史清扫记录
     */
    public static final String HISTORY_DELETE = "thing.m.sweeper.cleaning.history.delete";


    /**
     * 获取最新的清扫记录数据
     */
    public void queryLatestCleanRecord(String devId, String start, int size,
                                       ResultListener<RecordDetaiBean> resultListener) {
        // The latest-record and detail calls use version "2.0", while the history list and delete
        // calls use "1.0".
        ApiParams apiParams = new ApiParams(LATESTCLEANRECORD, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("start", start);
        apiParams.putPostData("size", size);
        // The response is parsed into RecordDetaiBean, the same type getCleanRecordDetail returns.
        asyncRequest(apiParams, RecordDetaiBean.class, resultListener);
    }


    /**
     * 获取历史清扫记录数据
     */
    public void getHistoryCleanRecordList(String devId, int offset, int limit, long startTime, long endTime,
                                          ResultListener<HistoryResultBean> resultListener) {
        ApiParams apiParams = new ApiParams(HISTORY_GET, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("offset", offset);
        apiParams.putPostData("limit", limit);
        // The time bounds go to the server as given; no check here ensures startTime is not after
        // endTime.
        apiParams.putPostData("startTime", startTime);
        apiParams.putPostData("endTime", endTime);
        asyncRequest(apiParams, HistoryResultBean.class, resultListener);
    }


    /**
     * 根据记录id获取历史清扫记录的详细数据
     */
    public void getCleanRecordDetail(String devId, int subRecordId, String start, int size,
                                     ResultListener<RecordDetaiBean> resultListener) {
        ApiParams apiParams = new ApiParams(HISTORY_DETAIL, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("subRecordId", subRecordId);
        apiParams.putPostData("start", start);
        apiParams.putPostData("size", size);
        asyncRequest(apiParams, RecordDetaiBean.class, resultListener);
    }


    /**
     * 删除清扫记录
     */
    public void deleteHistoryCleanRecord(String devId, List<String> uuidList, ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams(HISTORY_DELETE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        // Joins the ids with commas and then cuts the trailing one. For example, ["a","b"] builds
        // "a,b," and sends "a,b".
        StringBuilder stringBuilder = new StringBuilder();
        String resultStr = "";
        // The empty check keeps substring from running with length minus one equal to -1. An empty
        // list sends "", and a null list throws NullPointerException here.
        if (!uuidList.isEmpty()) {
            for (String s : uuidList) {
                stringBuilder.append(s).append(",");
            }
            resultStr = stringBuilder.substring(0, stringBuilder.length() - 1);
        }
        apiParams.putPostData("uuid", resultStr);
        // Uses the boolean variant, so the listener receives only success or failure, not a bean.
        asyncRequestBoolean(apiParams, resultListener);
    }

}
