/*
 * Fetches consumable sale links: getSaleLink passes the product id and accessory tags to
 * ApiServer.getSaleLink and hands the result to the observer through subscribeAsk. getBaseUrl
 * resolves the host from the "server" preference, as the map-share model does.
 */
package com.ps.lib_lds_sweeper.v100.model;

import android.content.Context;

import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.lib_lds_sweeper.base.bean.ConsumablesSaleLinkBean;

import java.util.List;

public class V100ConsumabAndMaintainModel extends V100BaseModel<ApiServer> {
    public V100ConsumabAndMaintainModel(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        String serverModel = SPStaticUtils.getString("server", "");
        return BaseApplication.getInstance().getUrlWithServer(serverModel);
    }

    public void getSaleLink(long productId, List<String> accessoryTagList, ApiObserver<List<ConsumablesSaleLinkBean>> apiObserver){
        subscribeAsk(commonService.getSaleLink(productId, accessoryTagList), apiObserver);
    }
}
