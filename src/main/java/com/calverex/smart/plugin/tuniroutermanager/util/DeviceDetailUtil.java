package com.calverex.smart.plugin.tuniroutermanager.util;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

/**
 * The device-settings menu type of a device or group (as the panels give it) and page results as JSON.
 */
public class DeviceDetailUtil {
    /** 4 for a shared device, 6 for one that can be grouped, else 8. */
    public static int getMenuType(Bundle extra, DeviceBean deviceBean) {
        if (deviceBean.getIsShare()) {
            return 4;
        } else if (deviceBean.isSupportGroup()) {
            return 6;
        }
        return 8;
    }

    /** 5 for a shared group (the container's extra "isShare"), else 3. */
    public static int getMenuType(Bundle extra, GroupBean groupBean) {
        return extra != null && extra.getBoolean("isShare") ? 5 : 3;
    }

    public static String bundleToJsonString(Bundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                json.put(key, bundle.get(key));
            }
        }
        return json.toJSONString();
    }
}
