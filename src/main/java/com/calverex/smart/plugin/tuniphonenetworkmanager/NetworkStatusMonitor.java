package com.calverex.smart.plugin.tuniphonenetworkmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

/**
 * Reports connectivity changes to one listener by registering a ConnectivityManager network
 * callback. onAvailable reports true and onLost reports false, and the other callback overrides do
 * nothing. addListener must come first, and repeated calls only swap the listener. removeListener
 * unregisters the callback and drops the listener, after which any late report is discarded.
 * NetworkStatusReceiver offers a broadcast-driven path that works out the status by scanning all
 * network infos for a CONNECTED one.
 */
class NetworkStatusMonitor {


    public interface OnStatusEventListener {
        void onSendStatus(boolean isConnected);
    }

    private NetworkStatusReceiver networkStatusReceiver;
    private UniPluginNetworkCallback networkCallback;
    /**
     * sendStatus discards reports while this is null.
     */
    private OnStatusEventListener mEventListener;

    /**
     * A new listener replaces the previous one. The callback is created and registered once until
     * removeListener, and keeps the context of the call that created it.
     */
    void addListener(Context context, OnStatusEventListener eventListener) {
        mEventListener = eventListener;

        if (networkCallback != null) {
            return;
        }
        networkCallback = new UniPluginNetworkCallback(context);

        // Built without adding any criteria, so the request uses the builder's defaults.
        NetworkRequest request = new NetworkRequest.Builder().build();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If the service is missing, the callback stays assigned but is never registered, so later
        // addListener calls still return early.
        if (manager != null) {
            manager.registerNetworkCallback(request, networkCallback);
        }

    }

    void removeListener(Context context) {

        // 移除网络监听
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // When the manager is null the callback reference is kept and the next removeListener
        // tries again.
        if (manager != null && networkCallback != null) {
            manager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }

        // Cleared whether or not a callback was unregistered, so reports stop at once.
        mEventListener = null;

    }

    class NetworkStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            sendStatus(isNetworkConnected(context));
        }
    }

    /**
     * Each network that becomes available reports true and each lost network reports false,
     * without regard to the state of other networks.
     */
    class UniPluginNetworkCallback extends ConnectivityManager.NetworkCallback {

        Context context;

        public UniPluginNetworkCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        }

        @Override
        public void onAvailable(Network network) {
            sendStatus(true);
        }

        @Override
        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
        }

        @Override
        public void onUnavailable() {
        }

        @Override
        public void onLosing(Network network, int maxMsToLive) {
        }

        @Override
        public void onLost(Network network) {
            sendStatus(false);
        }
    }

    /**
     * 发送网络情况
     *
     * @param isConnected 是否有网络
     */
    private void sendStatus(boolean isConnected) {

        if (mEventListener != null) {
            mEventListener.onSendStatus(isConnected);
        }

    }

    /**
     * 判断手机是否有网络
     *
     * @return true 有网络，false 无网络
     */
    private boolean isNetworkConnected(Context context) {
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conManager == null) return false;

        NetworkInfo[] networkInfos = conManager.getAllNetworkInfo();
        // Returns true at the first CONNECTED entry; an empty array gives false.
        for (NetworkInfo networkInfo : networkInfos) {
            if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

}
