/*
 * Requests sale links for consumable parts of a product, passing the product id and part names to
 * ApiServer.getSaleLink through the inherited subscribeAsk. The base URL is taken from the saved
 * "server" preference, empty by default, through BaseApplication.
 */
package com.ps.lib_lds_sweeper.t7.model;

import android.content.Context;

import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.lib_lds_sweeper.base.bean.ConsumablesSaleLinkBean;
import com.ps.lib_lds_sweeper.v100.model.ApiServer;

import java.util.List;

public class T7ConsumabAndMaintainModel extends T7BaseModel<ApiServer> {
    public T7ConsumabAndMaintainModel(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        String server = SPStaticUtils.getString("server", "");
        return BaseApplication.getInstance().getUrlWithServer(server);
    }

    public void getSaleLink(long productId, List<String> parts, ApiObserver<List<ConsumablesSaleLinkBean>> apiObserver) {
        subscribeAsk(commonService.getSaleLink(productId, parts), apiObserver);
    }
}
