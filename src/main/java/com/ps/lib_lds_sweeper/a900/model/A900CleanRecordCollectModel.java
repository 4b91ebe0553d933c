/*
 * Wraps the device history-map REST calls for one device around the ApiServer interface, with the
 * base URL chosen from a server key kept in shared preferences. Each public method puts its
 * arguments into query parameters or a JSON body map, then passes the resulting Observable and the
 * caller's ApiObserver to subscribeAsk from the base model.
 */
package com.ps.lib_lds_sweeper.a900.model;

import android.content.Context;

import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.lib_lds_sweeper.a900.bean.A900CleanRecordCollectBean;
import com.ps.lib_lds_sweeper.base.model.BaseLdsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class A900CleanRecordCollectModel extends BaseLdsModel<ApiServer> {
    public A900CleanRecordCollectModel(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        // When no server key has been stored, an empty string is passed on, and getUrlWithServer
        // decides which URL that gives.
        String server = SPStaticUtils.getString("server", "");
        return BaseApplication.getInstance().getUrlWithServer(server);
    }


    public void getCollect(String deviceId, String sort,
                           ApiObserver<List<A900CleanRecordCollectBean>> Observer) {
        subscribeAsk(commonService.getCollect(deviceId, sort), Observer);
    }

    public void removeCollect(long id,
                              ApiObserver<String> Observer) {
        Map<String, Object> map = new HashMap<>();
        // The remove endpoint expects a list under "ids", so a single id is wrapped as a
        // one-element list; id 42 is sent as {"ids":[42]}.
        ArrayList<Long> ids = new ArrayList<>();
        ids.add(id);
        map.put("ids", ids);
        subscribeAsk(commonService.removeCollect(map), Observer);
    }

    public void reportCount(long id, ApiObserver<String> Observer) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        subscribeAsk(commonService.reportCount(map), Observer);
    }

    public void renameCollect(long id, String mapName, ApiObserver<String> Observer) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("mapName", mapName);
        subscribeAsk(commonService.renameCollect(map), Observer);
    }
}
