/*
 * Fetches consumable sale links from the server named by the stored server setting and delivers
 * the resulting list to the observer.
 */
package com.ps.lib_lds_sweeper.t8.model;

import android.content.Context;

import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.lib_lds_sweeper.base.bean.ConsumablesSaleLinkBean;
import com.ps.lib_lds_sweeper.v100.model.ApiServer;

import java.util.List;

public class T8ConsumabAndMaintainModel extends T8BaseModel<ApiServer> {

    public T8ConsumabAndMaintainModel(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        // The stored value is read each time this method runs, and an unset value yields an empty
        // string.
        String server = SPStaticUtils.getString("server", "");
        return BaseApplication.getInstance().getUrlWithServer(server);
    }

    public void getSaleLink(long categoryId, List<String> deviceCodeList, ApiObserver<List<ConsumablesSaleLinkBean>> observer){
        // categoryId and the device codes reach getSaleLink unchanged.
        subscribeAsk(commonService.getSaleLink(categoryId, deviceCodeList), observer);
    }

}
