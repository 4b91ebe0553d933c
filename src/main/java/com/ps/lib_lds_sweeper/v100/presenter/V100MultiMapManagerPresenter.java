/*
 * Presenter for the multi-map manager that binds a V100MultiMapManagerModel and forwards map
 * renames to it.
 */
package com.ps.lib_lds_sweeper.v100.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.v100.model.V100MultiMapManagerModel;
import com.ps.lib_lds_sweeper.v100.view.V100MultiMapManagerView;
import com.calverex.smart.android.sweeper.IThingSweeperNameUpdateCallback;

public class V100MultiMapManagerPresenter extends V100BasePresenter<V100MultiMapManagerModel, V100MultiMapManagerView> {
    public V100MultiMapManagerPresenter(Context context) {
        super(context);
    }

    @Override
    public V100MultiMapManagerModel initModel() {
        return new V100MultiMapManagerModel(mContext);
    }


    /**
     * 修改地图名称
     *
     * @param fileId   地图文件id
     * @param fileName 地图文件名
     * @param callback 接口回调
     */
    public void setMapName(long fileId,String fileName, IThingSweeperNameUpdateCallback callback) {
        // Uses the static CheckDevice.DEVICE_ID and passes the callback straight through, so the
        // result of the rename arrives only through that callback.
        mModel.sweeperFileNameUpdateWithDevId(CheckDevice.DEVICE_ID,fileId,fileName,callback);
    }
}
