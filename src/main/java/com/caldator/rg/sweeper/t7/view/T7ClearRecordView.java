/*
 * Callback interface for the outcomes of loading cleaning history, loading the map details of a
 * record and deleting records. Every method has an empty default body, so an implementer overrides
 * only the results it cares about.
 */
package com.caldator.rg.sweeper.t7.view;

import com.caldator.rg.sweeper.t7.bean.T7ClearRecordBean;
import com.ps.app.main.lib.uiview.BaseView;

import java.util.List;

public interface T7ClearRecordView extends BaseView {


    /**
     * 设备清扫历史数据列表
     * @param mRecordeBean 设备清扫历史数据
     */
    default void getCleanHistorySuccess(T7ClearRecordBean mRecordeBean) {

    }

    /**
     * 请求失败
     * @param msg 失败信息
     */
    default void getCleanHistoryFailed(String msg) {

    }

    /**
     * 获取清扫记录地图
     * @param mapName 地图文件URL信息
     */
    default void getMapDetailsSuccess(List<String> mapName) {

    }

    default void getMapDetailsFailed(String msg){

    }

    /**
     * 删除数据
     */
    default void deleteSuccess() {

    }

    default void deleteFailed(String msg) {

    }
}
