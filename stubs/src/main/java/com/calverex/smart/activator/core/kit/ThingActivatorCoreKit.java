// Stand-in for the platform pairing kit's entry (com.calverex.smart.activator.core.kit.ThingActivatorCoreKit):
// its common business calls go to the platform cloud (the platform stand-in answers them).
package com.calverex.smart.activator.core.kit;

import com.calverex.smart.activator.core.kit.bean.ThingPidGuideInfoBean;
import com.calverex.smart.activator.core.kit.inter.IThingActivatirCommonBiz;
import com.calverex.smart.activator.core.kit.inter.IThingMatterOperateManager;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.bean.WiFiScanResult;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

public class ThingActivatorCoreKit {
    private static final IThingActivatirCommonBiz COMMON_BIZ = new IThingActivatirCommonBiz() {
        @Override
        public void getGuideInfoByPid(String pid, Business.ResultListener<ThingPidGuideInfoBean> listener) {
            ApiParams params = new ApiParams("thing.m.device.guide.info", "1.0");
            params.putPostData("productId", pid);
            new Business().asyncRequest(params, ThingPidGuideInfoBean.class, listener);
        }
    };

    public static IThingActivatirCommonBiz getCommonBizOpt() {
        return COMMON_BIZ;
    }

    /** A Matter device next to the phone sees the phone's 2.4 GHz networks (Matter over Wi-Fi has no 5 GHz). */
    private static final IThingMatterOperateManager MATTER = (connectResult, callback) -> {
        WifiManager wifi = (WifiManager) ThingSdk.getApplication().getSystemService(Context.WIFI_SERVICE);
        List<WiFiScanResult> list = new ArrayList<>();
        for (ScanResult r : wifi.getScanResults()) {
            if (r.frequency > 4900) continue;
            WiFiScanResult w = new WiFiScanResult();
            w.ssid = r.SSID;
            w.rssi = r.level;
            w.security = r.capabilities != null && r.capabilities.matches(".*(WEP|PSK|EAP|SAE).*") ? 1 : 0;
            list.add(w);
        }
        callback.onResult(list);
    };

    public static IThingMatterOperateManager getMatterOperateManager() {
        return MATTER;
    }
}
