/*
 * Gives a single process-wide entry point for gyroscope and visual sweeper cleaning records.
 * getInstance lazily creates the one instance, which builds a ThingGyroscopeSweeperModel on the
 * application context. The record methods forward their arguments and callbacks unchanged to that
 * model. getSubRecordId works locally, pulling a numeric sub-id out of a relevance id string.
 */
package com.calverex.smart.optimus.sweeper.sdk.presenter;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sweeper.api.IThingGyroscopeAndVisualSweeperKit;
import com.calverex.smart.optimus.sweeper.api.bean.HistoryResultBean;
import com.calverex.smart.optimus.sweeper.api.bean.RecordDetaiBean;
import com.calverex.smart.optimus.sweeper.sdk.model.ThingGyroscopeSweeperModel;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;

public class ThingGyroAndVisualSweeperKit implements IThingGyroscopeAndVisualSweeperKit {
    private ThingGyroscopeSweeperModel model;
    /**
     * Created on the first getInstance call and kept for the life of the process; nothing here
     * releases it or calls the model's onDestroy.
     */
    private static ThingGyroAndVisualSweeperKit mThingGyroscopeSweeper;

    /**
     * get instance
     * @return ThingGyroAndVisualSweeperKit
     */
    public static ThingGyroAndVisualSweeperKit getInstance(){
        // Checks again inside the class lock, so that two threads racing past the first null check
        // still create only one instance.
        if (mThingGyroscopeSweeper == null) {
            synchronized (ThingGyroAndVisualSweeperKit.class) {
                if (mThingGyroscopeSweeper == null) {
                    mThingGyroscopeSweeper = new ThingGyroAndVisualSweeperKit();
                }
            }
        }
        return mThingGyroscopeSweeper;
    }

    private ThingGyroAndVisualSweeperKit() {
        // Uses the application context so the singleton does not hold on to any shorter-lived
        // context.
        model = new ThingGyroscopeSweeperModel(ThingSdk.getApplication());
    }

    /**
     * 查询最新一次的扫地机清扫记录
     * @param deviceId
     * @param relevanceId 关联id
     * @param count
     * @param callback
     */
    @Override
    public void queryLatestCleanRecord(String deviceId,String relevanceId, final int count, final IThingResultCallback<RecordDetaiBean> callback) {
        // Returns at once; the result arrives later through callback, which the model invokes
        // without a null check.
        this.model.queryLatestCleanRecord(deviceId,relevanceId,count, callback);
    }

    @Override
    public void getHistoryCleanRecordList(String deviceId,int offset, int limit, long startTime, long endTime, final IThingResultCallback<HistoryResultBean> callback) {
        model.getHistoryCleanRecordList(deviceId,offset, limit, startTime, endTime, callback);
    }

    /**
     * 查询清扫记录详情
     * @param deviceId
     * @param type 清扫记录type
     * @param mainId mainId
     * @param subId subId
     * @param callback
     */
    @Override
    public void getCleanRecordDetail(String deviceId, int type,String mainId,int subId, final IThingResultCallback<RecordDetaiBean> callback) {
        model.getCleanRecordDetail(deviceId, type,mainId,subId, callback);
    }

    /**
     * 删除历史扫地记录
     * @param deviceId
     * @param relevanceIds
     * @param callback
     */
    @Override
    public void deleteHistoryCleanRecord(String deviceId, List<String> relevanceIds, final IResultCallback callback) {
        model.deleteHistoryCleanRecord(deviceId, relevanceIds, callback);
    }

    /**
     * get sub id
     * @param relevanceId
     * @return sub id
     */
    @Override
    public int getSubRecordId(String relevanceId) {
        try {
            // Only two lengths are understood, and in both the last five characters are parsed.
            // For example, "abcdef00042" has length 11, so substring(6, 11) gives "00042", which
            // returns 42.
            if (relevanceId.length() == 23) {
                int subId = Integer.parseInt(relevanceId.substring(18, 23));
                return subId;
            } else if (relevanceId.length() == 11) {
                int subId = Integer.parseInt(relevanceId.substring(6, 11));
                return subId;
            }
            // Any other length, including an empty string, yields 0.
            return 0;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
