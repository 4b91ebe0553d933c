/*
 * Fetches lock record lists from the server in four flavours: alarm, unlock and hijack records
 * paged by offset and limit, and a filtered log list paged by a row key. Each method builds
 * session-bound ApiParams from an API name constant and a version, fills in post fields, and
 * passes them to the inherited asyncRequest. An anonymous ResultListener relays either the parsed
 * record object or the error code and message to the caller's IThingResultCallback.
 */
package com.calverex.smart.sdk.optimus.lock.network.v2;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.lock.api.bean.ProRecord;
import com.calverex.smart.optimus.lock.api.bean.Record;
import com.calverex.smart.sdk.optimus.lock.bean.ble.RecordRequest;

import java.util.List;

public class BleV2RecordBusiness extends Business {
    private static final String API_LOCK_ALARM_LIST = "thing.m.device.lock.alarm.list";
    private static final String API_LOCK_HISTORY_LIST = "thing.m.device.lock.history.list";
    private static final String API_LOCK_LOG_LIST = "thing.m.device.lock.log.list";
    private static final String API_LOCK_HIJACKING = "thing.m.scale.history.get.hijacking";
    /**
     * Post key for the device id, shared by all four requests so the field name stays consistent.
     */
    private static final String DEVICE_ID = "devId";

    /**
     * 获取告警记录列表
     *
     * @param deviceId 设备id
     * @param dpIds    dpId列表
     * @param offset   分页偏移量
     * @param limit    分页大小
     * @param listener 结果回调
     */
    public void getAlarmList(String deviceId, List<String> dpIds, int offset, int limit,
                             final IThingResultCallback<Record> listener) {
        // Version 1.0 of the alarm list. dpIds, offset and limit are posted as given, with no
        // bounds checks here on the paging values.
        ApiParams apiParams = new ApiParams(API_LOCK_ALARM_LIST, "1.0");
        apiParams.putPostData(DEVICE_ID, deviceId);
        apiParams.putPostData("dpIds", dpIds);
        apiParams.putPostData("offset", offset);
        apiParams.putPostData("limit", limit);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Record.class, new ResultListener<Record>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Record result, String apiName) {
                // A null listener drops the outcome. A null bizResponse still produces onError,
                // with empty strings for code and message, and the other three methods repeat this
                // pattern.
                if (listener != null) {
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(),
                            bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Record result, String apiName) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        });
    }

    /**
     * 获取开锁记录列表
     *
     * @param deviceId 设备id
     * @param dpIds    dpId列表
     * @param offset   分页偏移量
     * @param limit    分页大小
     * @param listener 结果回调
     */
    public void getUnlockRecordList(String deviceId, List<String> dpIds, int offset, int limit,
                                    final IThingResultCallback<Record> listener) {
        // Sends the same fields as getAlarmList, but to the history endpoint at version 2.0; the
        // reply is parsed into the same Record type.
        ApiParams apiParams = new ApiParams(API_LOCK_HISTORY_LIST, "2.0");
        apiParams.putPostData(DEVICE_ID, deviceId);
        apiParams.putPostData("dpIds", dpIds);
        apiParams.putPostData("offset", offset);
        apiParams.putPostData("limit", limit);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Record.class, new ResultListener<Record>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Record unlockRecords, String apiName) {
                if (listener != null) {
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(),
                            bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Record unlockRecords, String apiName) {
                if (listener != null) {
                    listener.onSuccess(unlockRecords);
                }
            }
        });
    }

    /**
     * 获取劫持记录列表
     *
     * @param deviceId 设备id
     * @param dpIds    dpId列表
     * @param offset   分页偏移量
     * @param limit    分页大小
     * @param listener 结果回调
     */
    public void getHijackRecords(String deviceId, List<String> dpIds, int offset, int limit,
                                 final IThingResultCallback<Record> listener) {
        // Uses the scale hijacking history API rather than a lock one, with the same device, dpIds
        // and paging fields as the alarm list, and parses the reply into a Record.
        ApiParams apiParams = new ApiParams(API_LOCK_HIJACKING, "1.0");
        apiParams.putPostData(DEVICE_ID, deviceId);
        apiParams.putPostData("dpIds", dpIds);
        apiParams.putPostData("offset", offset);
        apiParams.putPostData("limit", limit);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Record.class, new ResultListener<Record>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Record unlockRecords, String apiName) {
                if (listener != null) {
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(),
                            bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Record unlockRecords, String apiName) {
                if (listener != null) {
                    listener.onSuccess(unlockRecords);
                }
            }
        });
    }

    /**
     * Unlike the three offset-paged lists, this call pages by limit plus lastRowKey and filters by
     * user ids, log categories, a time range and a media-only flag. recordRequest must be
     * non-null, since its getters are called directly.
     */
    public void getProUnlockRecordList(String deviceId, RecordRequest recordRequest,
                                       final IThingResultCallback<ProRecord> listener) {
        ApiParams apiParams = new ApiParams(API_LOCK_LOG_LIST, "2.0");
        apiParams.putPostData(DEVICE_ID, deviceId);
        apiParams.putPostData("userIds", recordRequest.getUserIds());
        apiParams.putPostData("logCategories", recordRequest.getLogCategories());
        apiParams.putPostData("onlyShowMediaRecord", recordRequest.isOnlyShowMediaRecord());
        apiParams.putPostData("startTime", recordRequest.getStartTime());
        apiParams.putPostData("endTime", recordRequest.getEndTime());
        apiParams.putPostData("limit", recordRequest.getLimit());
        // lastRowKey is taken from the request exactly as given; nothing here carries it over from
        // a previous ProRecord, so the caller must pass it between pages.
        apiParams.putPostData("lastRowKey", recordRequest.getLastRowKey());
        apiParams.setSessionRequire(true);
        // The reply is parsed into a ProRecord instead of the Record type the other three methods
        // use.
        asyncRequest(apiParams, ProRecord.class, new ResultListener<ProRecord>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ProRecord unlockRecords, String apiName) {
                if (listener != null) {
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(),
                            bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ProRecord unlockRecords, String apiName) {
                if (listener != null) {
                    listener.onSuccess(unlockRecords);
                }
            }
        });
    }

}
