package com.ps.lib_lds_sweeper.t7.adapter;

import com.ps.lib_lds_sweeper.t7.bean.MultiMapListBean;

public interface T7MultiMapInterface {
    /**
     * 删除地图
     *
     * @param id 云端id
     */
    void deleteMap(int id);

    /**
     * 下载地图
     *
     * @param multiMapListBean
     */
    void downMap(MultiMapListBean multiMapListBean);

    /**
     * 修改名字
     *
     * @param id
     * @param name
     */
    void setMapName(long id, String name);

    /**
     * 重置地图
     */
    void resetMap();

    /**
     * 保存地图
     */
    void saveMap();

    /**
     * Turns automatic map upload on or off.
     */
    void setUploadMap(boolean uploadMap);

    /**
     * 切换模式
     *
     * @param open
     */
    void switchModel(boolean open);
}
