/*
 * Turns the platform's Wi-Fi broadcasts into three listener calls. A network-state change reports
 * connected or disconnected from its NetworkInfo, a Wi-Fi state change to disabled also reports
 * disconnected, and a finished scan reports scan results. Until a listener is set, every broadcast
 * is dropped.
 */
package com.calverex.smart.activator.ui.kit.utils.wifiutil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * The phone's Wi-Fi broadcasts as the pairing pages' events: joined a network, left it, scan done.
 */
public class WifiReceiver extends BroadcastReceiver {
    /**
     * A disconnect arrives in two ways: the network dropped, or Wi-Fi was switched off.
     */
    public interface OnReceiveBroadcastListener {
        void onWifiConnected();

        void onWifiDisConnected();

        void onWifiScanResult();
    }

    /** A listener that does nothing; override the events wanted. */
    public static class DefaultOnReceiveBroadcastListener implements OnReceiveBroadcastListener {
        @Override
        public void onWifiConnected() {
        }

        @Override
        public void onWifiDisConnected() {
        }

        @Override
        public void onWifiScanResult() {
        }
    }

    private OnReceiveBroadcastListener listener;

    public void setOnReceiveBroadcastListener(OnReceiveBroadcastListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null || intent == null) return;
        String action = intent.getAction();
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // Connected is checked first. CONNECTING, DISCONNECTING and a missing NetworkInfo
            // extra fire nothing.
            if (info != null && info.isConnected()) listener.onWifiConnected();
            else if (info != null && info.getState() == NetworkInfo.State.DISCONNECTED) listener.onWifiDisConnected();
        } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // A missing state extra falls back to UNKNOWN, so it fires nothing. Enabling, enabled
            // and disabling states are ignored too.
            if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN) == WifiManager.WIFI_STATE_DISABLED) {
                listener.onWifiDisConnected();
            }
        } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
            // No scan results are passed, so the listener must fetch them itself.
            listener.onWifiScanResult();
        }
    }
}
