/*
 * Reads the action of each broadcast, turns a few chosen states into integer codes, and posts each
 * code as a BaseEvent on the default EventBus. Any other action, and any in-between state, posts
 * nothing.
 */
package com.ps.app.main.lib.broadcast;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;

import com.ps.app.main.lib.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands the phone's Bluetooth, Wi-Fi and location switches on to the screens as events:
 * 12564 Bluetooth on, 12565 Bluetooth off, 12568 Wi-Fi on, 12569 Wi-Fi off, 12560 location changed.
 */
public class BluetoothListenerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // A missing extra falls to ERROR, which matches neither branch. The TURNING_ON and
            // TURNING_OFF states are skipped in the same way.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_ON) {
                post(12564);
            } else if (state == BluetoothAdapter.STATE_OFF) {
                post(12565);
            }
        } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // A missing extra falls to UNKNOWN, and the ENABLING and DISABLING states match
            // neither branch, so none of them posts.
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            if (state == WifiManager.WIFI_STATE_ENABLED) {
                post(12568);
            } else if (state == WifiManager.WIFI_STATE_DISABLED) {
                post(12569);
            }
        } else if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(action)) {
            // Posted for any provider change, with no on or off detail. The event carries only the
            // code, so a listener must read the location state itself.
            post(12560);
        }
    }

    private static void post(int code) {
        EventBus.getDefault().post(new BaseEvent<>(code));
    }
}
