// Stand-in for the platform's Wi-Fi scan helper (com.calverex.smart.android.common.scanhelper.WifiScanHelper):
// the phone's own scan results, one row per network name, with its bands, whether it asks a password and its
// signal in bars.
package com.calverex.smart.android.common.scanhelper;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.calverex.smart.android.common.scanhelper.bean.WifiScanBean;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WifiScanHelper {
    private static final WifiScanHelper INSTANCE = new WifiScanHelper();

    public static WifiScanHelper getInstance() {
        return INSTANCE;
    }

    /** Reads the phone's latest scan; the scan kind and the filter flag are the platform's and change nothing here. */
    public void startScanWithType(Context context, int scanType, boolean filter, IThingDataCallback<List<WifiScanBean>> callback) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results;
        try {
            results = wifi.getScanResults();
        } catch (SecurityException e) {
            callback.onError("NO_PERMISSION", e.getMessage());
            return;
        }
        Map<String, WifiScanBean> byName = new LinkedHashMap<>();
        for (ScanResult r : results) {
            if (TextUtils.isEmpty(r.SSID)) continue;
            boolean is5G = r.frequency > 4900;
            int level = WifiManager.calculateSignalLevel(r.level, 5);
            WifiScanBean bean = byName.get(r.SSID);
            if (bean == null) {
                bean = new WifiScanBean();
                bean.setSsid(r.SSID);
                bean.setWifiType(is5G ? 2 : 0);
                bean.setNeedPwd(r.capabilities != null && r.capabilities.matches(".*(WEP|PSK|EAP|SAE).*"));
                byName.put(r.SSID, bean);
            } else if ((bean.isWifiType() == 2) != is5G) {
                bean.setWifiType(1);
            }
            bean.setSignalStrengthLevel(Math.max(bean.getSignalStrengthLevel(), level));
        }
        callback.onSuccess(new ArrayList<>(byName.values()));
    }
}
