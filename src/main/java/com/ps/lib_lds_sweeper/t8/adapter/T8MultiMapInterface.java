package com.ps.lib_lds_sweeper.t8.adapter;

import com.ps.lib_lds_sweeper.t8.bean.MultiMapListBean;

/**
 * Actions the multi-map screen carries out for the adapter and the rename dialog.
 */
public interface T8MultiMapInterface {
    /**
     * 保存当前地图
     */
    void saveMap();

    /**
     * 切换模式
     *
     * @param newModel
     */
    void switchModel(boolean newModel);

    /**
     * 设置地图名称
     *
     * @param id
     * @param fileName
     */
    void setMapName(long id, String fileName);

    /**
     * 使用选中的地图
     *
     * @param mapListBean
     */
    void downMap(MultiMapListBean mapListBean);

    /**
     * 删除地图
     *
     * @param id
     */
    void deleteMap(int id);

    /**
     * 重置地图
     */
    void resetMap();

    /**
     * 设置是否上传地图
     */
    void setUploadMap(boolean isUploadMap);

}
