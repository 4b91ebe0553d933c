// Stand-in for the platform's Wi-Fi join helper (com.calverex.smart.android.common.connecthelper.WifiConnectHelper):
// asks Android for the named network (a Wi-Fi network specifier) and reports when the phone is on it or not.
package com.calverex.smart.android.common.connecthelper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiNetworkSpecifier;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.callback.INetWorkCallback;

public class WifiConnectHelper {
    private static final WifiConnectHelper INSTANCE = new WifiConnectHelper();

    public static WifiConnectHelper getInstance() {
        return INSTANCE;
    }

    public void startConnectWifi(Context context, String ssid, String password, INetWorkCallback callback) {
        if (TextUtils.isEmpty(ssid)) {
            callback.onUnavailable();
            return;
        }
        WifiNetworkSpecifier.Builder spec = new WifiNetworkSpecifier.Builder().setSsid(ssid);
        if (!TextUtils.isEmpty(password)) spec.setWpa2Passphrase(password);
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .setNetworkSpecifier(spec.build())
                .build();
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        cm.requestNetwork(request, new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                callback.onAvailable(network);
            }

            @Override
            public void onUnavailable() {
                callback.onUnavailable();
            }
        });
    }
}
