/*
 * Lists the cleaning-record operations for gyroscope and visual sweepers. Every method except
 * getSubRecordId reports its outcome asynchronously through a callback rather than a return value;
 * getSubRecordId answers directly. History is paged by pageNum and pageSize within a startTS to
 * endTS range.
 */
package com.calverex.smart.optimus.sweeper.api;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sweeper.api.bean.HistoryResultBean;
import com.calverex.smart.optimus.sweeper.api.bean.RecordDetaiBean;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;

/**
 * Record ids are passed as String for deletion and sub-id lookup but as int to
 * getCleanRecordDetail.
 */
public interface IThingGyroscopeAndVisualSweeperKit {
    /**
     * 查询最近一条清扫记录，通过回调返回
     *  devId 设备唯一,
     *  mapId ：地图id
     *  type 查询类型
     */
    public void queryLatestCleanRecord(String devId, String mapId, int type,
                                       IThingResultCallback<RecordDetaiBean> synchronizedRecordCallback);

    /**
     * 获取历史记录列表
     */
    public void getHistoryCleanRecordList(String devId, int pageNum, int pageSize, long startTS,
                                          long endTS, IThingResultCallback<HistoryResultBean> synchronizedRecordCallback);


    /**
     * 获取历史记录详情
     */
    public void getCleanRecordDetail(String devId, int type, String mapId, int recordId,
                                     IThingResultCallback<RecordDetaiBean> synchronizedRecordCallback);


    /**
     * 批量删除历史记录
     */
    public void deleteHistoryCleanRecord(String devId, List<String> recordIdList, IResultCallback iResultCallback);


    /**
     * 通过recordId 获取 SubRecordId
     */
    public int getSubRecordId(String recordId);

}
