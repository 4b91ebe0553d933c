/*
 * Turns connectivity broadcasts into EventBus events. Code 1000 means a connected, available
 * network of Wi-Fi type. Code 1001 means any other connected type, or a network that is not
 * connected or not available. Wi-Fi on/off broadcasts are read but post nothing.
 */
package com.caldator.bind.roadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.ps.app.main.lib.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;

public class NetWorkBindChangReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            //wifi开关状态变化
            intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);

        }
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            //wifi连接上与否
            NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // A broadcast without the network info extra posts no event at all.
            if (networkInfo != null) {
                // Both checks must pass; a connected but unavailable network falls to the else
                // branch.
                if (NetworkInfo.State.CONNECTED == networkInfo.getState() && networkInfo.isAvailable()) {
                    // Any type other than Wi-Fi, mobile included, posts 1001.
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        //WiFi网络可用
                        BaseEvent baseBean = new BaseEvent(1000);
                        EventBus.getDefault().post(baseBean);
                    } else {
                        //移动网络可用
                        BaseEvent baseBean = new BaseEvent(1001);
                        EventBus.getDefault().post(baseBean);
                    }
                } else {
                    //网络不可用
                    BaseEvent baseBean = new BaseEvent(1001);
                    EventBus.getDefault().post(baseBean);
                }
            }
        }
    }
}
