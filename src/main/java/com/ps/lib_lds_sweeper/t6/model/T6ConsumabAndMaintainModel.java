/*
 * Model that fetches consumable purchase links for a device through ApiServer, picking its base
 * URL from the saved server setting.
 */
package com.ps.lib_lds_sweeper.t6.model;

import android.content.Context;

import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.lib_lds_sweeper.base.bean.ConsumablesSaleLinkBean;
import com.ps.lib_lds_sweeper.v100.model.ApiServer;

import java.util.List;

public class T6ConsumabAndMaintainModel extends T6BaseModel<ApiServer> {
    public T6ConsumabAndMaintainModel(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        // A missing "server" preference yields an empty string before getUrlWithServer resolves
        // it.
        String server = SPStaticUtils.getString("server", "");
        String urlWithServer = BaseApplication.getInstance().getUrlWithServer(server);
        return urlWithServer;
    }

    //获取购买链接
    public void getSaleLink(long deviceId, List<String> ids, ApiObserver<List<ConsumablesSaleLinkBean>> observer) {
        // The id list is sent as given, and results reach observer via subscribeAsk.
        subscribeAsk(commonService.getSaleLink(deviceId, ids), observer);
    }
}
