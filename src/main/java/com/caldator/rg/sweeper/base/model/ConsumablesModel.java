/*
 * Model that sends the sale-link request through the ApiServer interface, building its base URL
 * from the server key saved in shared preferences, and hands the response to the caller's observer
 * through the inherited subscribeAsk.
 */
package com.caldator.rg.sweeper.base.model;

import android.content.Context;

import com.blankj.utilcode.util.SPStaticUtils;
import com.caldator.rg.sweeper.base.bean.ConsumablesSaleLinkBean;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.model.TuyaDeviceModel;

import java.util.List;

public class ConsumablesModel extends TuyaDeviceModel<ApiServer> {

    public ConsumablesModel(Context mContext) {
        super(mContext);
    }

    @Override
    public String getBaseUrl() {
        // When no server key has been stored, an empty string is passed on.
        String server = SPStaticUtils.getString("server","");
        return BaseApplication.getInstance().getUrlWithServer(server);
    }

    public void getSaleLink(long productId,  List<String> accessoryTagList, ApiObserver<List<ConsumablesSaleLinkBean>> observer){
        subscribeAsk(commonService.getSaleLink(productId, accessoryTagList), observer);
    }

}
