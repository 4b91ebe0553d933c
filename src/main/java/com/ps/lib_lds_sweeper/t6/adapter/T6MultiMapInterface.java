/*
 * Callbacks through which the multi-map adapter and its dialogs pass map actions to the host.
 */
package com.ps.lib_lds_sweeper.t6.adapter;

public interface T6MultiMapInterface {
    void deleteMap(int mapId, boolean isCancelMapUpdate);
    void setMapName(long id, String name);
    void downMap(int mapId);
    void setUploadMap(boolean enable);//设置开启关闭自动上传地图
    void switchModel(boolean isNavigationModel);
}
