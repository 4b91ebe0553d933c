/*
 * Callbacks through which the multi-map list and its dialogs hand map download, deletion,
 * renaming, auto-upload, auto-update and mode-switch requests to the implementing class.
 */
package com.ps.lib_lds_sweeper.v100.adapter;

public interface V100MultiMapInterface {
    /**
     * 下载地图
     */
    void downMap(long id);

    /**
     * 删除地图
     */
    void deleteMap(long id, boolean isUsed);

    /**
     * 修改地图名称
     */
    void setMapName(long id , String name);

    /**
     * 是否上传地图开关
     */
    void setUploadMap(boolean state);

    /**
     * 是否更新地图开关
     */
    void setUpdateMap(boolean state);

    /**
     * 切换模式
     */
    void switchModel(boolean state);
}
