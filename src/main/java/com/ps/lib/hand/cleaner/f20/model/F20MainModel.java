/*
 * Network model for a device screen. It builds its base URL from a stored server key. It passes
 * the report and ranking calls from commonService, with the given ApiObserver, to subscribeAsk
 * from TuyaDeviceModel.
 */
package com.ps.lib.hand.cleaner.f20.model;

import android.content.Context;

import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.model.TuyaDeviceModel;
import com.ps.lib.hand.cleaner.f20.bean.TranKingBean;

import java.util.Map;

public class F20MainModel extends TuyaDeviceModel<ApiServer> {
    public F20MainModel(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        // An absent "server" preference yields the empty default, and getUrlWithServer still
        // receives it.
        String server = SPStaticUtils.getString("server", "");
        return BaseApplication.getInstance().getUrlWithServer(server);
    }

    public void report(Map<String, Object> param, ApiObserver<String> apiObserver) {
        subscribeAsk(commonService.report(param), apiObserver);
    }

    public void getTranKing(long startTime, String mac, ApiObserver<TranKingBean> apiObserver) {
        subscribeAsk(commonService.getTranKing(startTime, mac), apiObserver);
    }
}
