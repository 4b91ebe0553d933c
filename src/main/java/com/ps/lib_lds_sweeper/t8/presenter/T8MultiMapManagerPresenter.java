/*
 * Presenter for the multi-map screen. It renames a stored map through the model, using the device
 * id held in CheckDevice, and requests area data by publishing dp "16" with "get_both".
 */
package com.ps.lib_lds_sweeper.t8.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.t8.model.T8MultiMapManagerModel;
import com.ps.lib_lds_sweeper.t8.view.T8MultiMapManagerView;
import com.calverex.smart.android.sweeper.IThingSweeperNameUpdateCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter - T8MultiMapManagerView
 */
public class T8MultiMapManagerPresenter extends T8BasePresenter<T8MultiMapManagerModel, T8MultiMapManagerView> {


    public T8MultiMapManagerPresenter(Context context) {
        super(context);
    }

    @Override
    public T8MultiMapManagerModel initModel() {
        return new T8MultiMapManagerModel(mContext);
    }

    /**
     * The callback goes to the model unchanged, so the rename's success or failure reaches the
     * caller only through it.
     */
    public void setMapName(long mapId, String mapName, IThingSweeperNameUpdateCallback callback) {
        mModel.sweeperFileNameUpdateWithDevId(CheckDevice.DEVICE_ID, mapId, mapName, callback);
    }


    /**
     * Only the single "get_both" request is published here, with no follow-up active-area or area
     * requests.
     */
    @Override
    public void getAreaInfo(boolean isForce) {
        Map<String, Object> requestActicaAreaBean = new HashMap<>();
        requestActicaAreaBean.put("16", "get_both");
        publishDps(JSON.toJSONString(requestActicaAreaBean));
    }
}
