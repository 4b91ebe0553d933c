// Stand-in for the platform pairing kit's entry (com.calverex.smart.activator.core.kit.ThingActivatorCoreKit):
// its common business calls go to the platform cloud (the platform stand-in answers them); its scan manager is the
// first commit's ThingActivatorScanDeviceManager (over the scanner stand-in unnamed.ThingActivatorScanner).
package com.calverex.smart.activator.core.kit;

import com.calverex.smart.activator.core.kit.active.resumeactive.IDeviceActiveResumeExt;
import com.calverex.smart.activator.core.kit.bean.CategoryLevelOneBean;
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean;
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean;
import com.calverex.smart.activator.core.kit.bean.ThingPidGuideInfoBean;
import com.calverex.smart.activator.core.kit.inter.IThingActivatorScanDevice;
import com.calverex.smart.activator.core.kit.listener.IResultResponse;
import com.calverex.smart.activator.core.kit.network.ActivatorNetworkApiVersionManager;
import com.calverex.smart.activator.core.kit.scan.ThingActivatorScanDeviceManager;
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
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ThingActivatorCoreKit {
    /** The kit as its Java callers name it (ThingActivatorCoreKit.INSTANCE.getX()). */
    public static final ThingActivatorCoreKit INSTANCE = new ThingActivatorCoreKit();

    /** The catalogue's Zigbee gateway kinds, wired and Wi-Fi (category codes). */
    static final String CABLE_GATEWAY = "wg2", WIFI_GATEWAY = "wfcon";
    private static CategoryLevelThirdBean cableGateway, wifiGateway;

    private static final IThingActivatirCommonBiz COMMON_BIZ = new IThingActivatirCommonBiz() {
        @Override
        public CategoryLevelThirdBean getCacheCableGatewayData() {
            return cableGateway;
        }

        @Override
        public CategoryLevelThirdBean getCacheWifiGatewayData() {
            return wifiGateway;
        }

        /** The catalogue's first level; its gateway kinds are kept for the two getters above. */
        @Override
        public void getDeviceLevelFirstData(IResultResponse<List<CategoryLevelOneBean>> response) {
            ApiParams params = new ApiParams(ActivatorNetworkApiVersionManager.INSTANCE.getFirstLevelDeviceListRequestPair().getFirst(),
                    ActivatorNetworkApiVersionManager.INSTANCE.getFirstLevelDeviceListRequestPair().getSecond());
            new Business().asyncArrayList(params, CategoryLevelOneBean.class, new Business.ResultListener<ArrayList<CategoryLevelOneBean>>() {
                @Override
                public void onSuccess(com.calverex.smart.android.network.http.BusinessResponse r, ArrayList<CategoryLevelOneBean> list, String api) {
                    for (CategoryLevelOneBean one : list) {
                        for (CategoryLevelThirdBean third : one.list == null ? Collections.<CategoryLevelThirdBean>emptyList() : one.list) {
                            if (CABLE_GATEWAY.equals(third.category)) cableGateway = third;
                            if (WIFI_GATEWAY.equals(third.category)) wifiGateway = third;
                        }
                    }
                    response.onSuccess(list);
                }

                @Override
                public void onFailure(com.calverex.smart.android.network.http.BusinessResponse r, ArrayList<CategoryLevelOneBean> list, String api) {
                    response.onError(r.getErrorCode(), r.getErrorMsg());
                }
            });
        }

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

    public static IThingActivatorScanDevice getScanDeviceManager() {
        return ThingActivatorScanDeviceManager.INSTANCE;
    }

    /** Lightning devices whose "found" state the user dismissed: a lightning scan does not offer them again. */
    static final Set<String> LIGHTNING_DISMISSED = Collections.synchronizedSet(new HashSet<>());

    private static final IDeviceActiveResumeExt ACTIVE = list -> {
        for (ThingActivatorScanDeviceBean device : list) LIGHTNING_DISMISSED.add(device.getUniqueId());
    };

    public static IDeviceActiveResumeExt getActiveManager() {
        return ACTIVE;
    }

    public static boolean isLightningDismissed(String uniqueId) {
        return LIGHTNING_DISMISSED.contains(uniqueId);
    }
}
