/*
 * Renames stored maps through the model, using the device id held in CheckDevice. It also requests
 * area data with a single "16" get_both message.
 */
package com.ps.lib_lds_sweeper.t7.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.t7.model.T7MultiMapManagerModel;
import com.ps.lib_lds_sweeper.t7.view.T7MultiMapManagerView;
import com.calverex.smart.android.sweeper.IThingSweeperNameUpdateCallback;

import java.util.HashMap;
import java.util.Map;

public class T7MultiMapManagerPresenter extends T7BasePresenter<T7MultiMapManagerModel, T7MultiMapManagerView> {


    public T7MultiMapManagerPresenter(Context context) {
        super(context);
    }

    @Override
    public T7MultiMapManagerModel initModel() {
        return new T7MultiMapManagerModel(mContext);
    }

    public void setMapName(long id, String name, IThingSweeperNameUpdateCallback callback) {
        // The id and name go to the model unchanged, together with the caller's callback.
        mModel.sweeperFileNameUpdateWithDevId(CheckDevice.DEVICE_ID, id, name, callback);
    }

    @Override
    public void getAreaInfo(boolean isGetAll) {
        Map<String, Object> map = new HashMap<>();
        // Unlike T7MainPresenter.getAreaInfo, this sends only the "16" request.
        map.put("16", "get_both");
        publishDps(JSON.toJSONString(map));
    }
}
