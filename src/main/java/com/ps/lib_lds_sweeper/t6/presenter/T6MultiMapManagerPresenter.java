/*
 * Presenter for the multi-map manager screen. Renaming a map goes straight to the model together
 * with the fixed device id from CheckDevice, and the outcome reaches the caller through the
 * callback it passed in. Its area refresh publishes only the key 16 get_both request and sends no
 * further requests.
 */
package com.ps.lib_lds_sweeper.t6.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.t6.model.T6MultiMapManagerModel;
import com.ps.lib_lds_sweeper.t6.view.T6MultiMapManagerView;
import com.calverex.smart.android.sweeper.IThingSweeperNameUpdateCallback;

import java.util.HashMap;
import java.util.Map;

public class T6MultiMapManagerPresenter extends T6BasePresenter<T6MultiMapManagerModel, T6MultiMapManagerView> {
    public T6MultiMapManagerPresenter(Context context) {
        super(context);
    }

    @Override
    public T6MultiMapManagerModel initModel() {
        return new T6MultiMapManagerModel(mContext);
    }

    public void setMapName(long mapId, String name, IThingSweeperNameUpdateCallback callback) {
        mModel.sweeperFileNameUpdateWithDevId(CheckDevice.DEVICE_ID, mapId, name, callback);
    }

    @Override
    public void getAreaInfo(boolean start) {
        Map<String, Object> map = new HashMap<>();
        map.put("16", "get_both");
        publishDps(JSON.toJSONString(map));
    }
}
