package com.calverex.smart.health.utils;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.base.ApiParams;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The products whose data the health data centre leaves alone (the cloud's white list), kept once asked.
 */
public class LocalPidManager {

    public interface WhiteListCallback {
        void onResult(List<String> whitelist);
    }

    private static final LocalPidManager INSTANCE = new LocalPidManager();
    private final Set<String> whitelist = new HashSet<>();

    public static LocalPidManager getInstance() {
        return INSTANCE;
    }

    /** The listed products that are on the white list; if the cloud can't tell, none is. */
    public void getWhiteList(List<String> productIds, WhiteListCallback callback) {
        ApiParams params = new ApiParams("thing.m.health.pid.whitelist", "1.0");
        params.putPostData("productIds", JSON.toJSONString(productIds));
        LocalCategoryUtils.request(params, String.class, result -> {
            synchronized (whitelist) {
                whitelist.addAll(JSON.parseArray(result, String.class));
            }
            callback.onResult(listed(productIds));
        }, (code, error) -> callback.onResult(listed(productIds)));
    }

    public void clear() {
        synchronized (whitelist) {
            whitelist.clear();
        }
    }

    private List<String> listed(List<String> productIds) {
        List<String> out = new ArrayList<>();
        synchronized (whitelist) {
            for (String pid : productIds) if (whitelist.contains(pid)) out.add(pid);
        }
        return out;
    }
}
