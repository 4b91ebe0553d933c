/*
 * Model for the appointment screen, built on the same ApiServer as the consumables model: it reads
 * the saved server key to form its base URL and offers the sale-link request, passing results to
 * the caller's observer.
 */
package com.caldator.rg.sweeper.base.model;

import android.content.Context;

import com.blankj.utilcode.util.SPStaticUtils;
import com.caldator.rg.sweeper.base.bean.ConsumablesSaleLinkBean;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.model.TuyaDeviceModel;

import java.util.List;

public class RgAppointmentModel extends TuyaDeviceModel<ApiServer> {

    public RgAppointmentModel(Context mContext) {
        super(mContext);
    }

    @Override
    public String getBaseUrl() {
        // When no server key has been stored, an empty string is passed on.
        String server = SPStaticUtils.getString("server","");
        return BaseApplication.getInstance().getUrlWithServer(server);
    }

    public void getSaleLink(long productId, List<String> accessoryTagList, ApiObserver<List<ConsumablesSaleLinkBean>> observer){
        subscribeAsk(commonService.getSaleLink(productId, accessoryTagList), observer);
    }

}
