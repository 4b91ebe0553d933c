/*
 * Sweeper device presenter. It builds its model from both the context and the view, then forwards
 * requests to read the current sweeper data and to remove the model's transfer-data listener.
 */
package com.ps.app.main.lib.presenter;

import android.content.Context;

import com.ps.app.main.lib.model.RgSweeperDeviceModel;
import com.ps.app.main.lib.uiview.RgSweeperDeviceView;

public class RgSweeperDevicePresenter extends TuyaDevicePresenter<RgSweeperDeviceModel, RgSweeperDeviceView> {
    public RgSweeperDevicePresenter(Context context) {
        super(context);
    }

    @Override
    public RgSweeperDeviceModel initModel() {
        return new RgSweeperDeviceModel(mContext, mView);
    }


    public void obtainCurrentSweeperData(String mDevId) {
        mModel.obtainCurrentSweeperData(mDevId, "");
    }

    public void unRegisterTransferDataListener() {
        mModel.unRegisterTransferDataListener();
    }
}
