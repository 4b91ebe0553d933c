/*
 * Presenter that tracks battery updates and can keep the screen on for a host Activity. The
 * constructor registers it on the SDK event bus, onEvent stores each BatteryEventModel it
 * receives, and getInfo returns the latest one. The battery broadcast receiver is registered and
 * unregistered by name. onDestroy removes the receiver, clears the keep-screen-on flag and leaves
 * the event bus.
 */
package com.calverex.smart.rnplugin.trctpublicmanager;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.WindowManager;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.rnplugin.trctpublicmanager.receiver.BatteryReceiver;
import com.calverex.stencil.event.BatteryChangedEvent;
import com.calverex.stencil.event.type.BatteryEventModel;

public class TRCTPublicPresenter extends BasePresenter implements BatteryChangedEvent {
    public static final String RECEIVER_BATTERY = "receiver_battery";
    protected final  Activity mActivity;
    private BatteryReceiver mBatteryReceiver;
    private BatteryEventModel mBatteryInfo;

    public TRCTPublicPresenter(Activity activity) {
        this.mActivity = activity;
        // Starts with an empty model, so getInfo returns a non-null object before any event
        // arrives.
        this.mBatteryInfo = new BatteryEventModel();
        ThingSmartSdk.getEventBus().register(this);
    }

    public void registerReceiver(String name) {
        if (TextUtils.equals(name, RECEIVER_BATTERY)) {
            // The null check makes repeated registration a no-op, so the receiver is never
            // registered twice.
            if (mBatteryReceiver == null) {
                IntentFilter batteryIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                mBatteryReceiver = new BatteryReceiver();
                mActivity.registerReceiver(mBatteryReceiver, batteryIntentFilter);
            }
        }
    }

    synchronized public void unregisterReceiver(String name) {
        if (TextUtils.equals(name, RECEIVER_BATTERY)) {
            if (mBatteryReceiver != null) {
                mActivity.unregisterReceiver(mBatteryReceiver);
                // Clearing the field lets a later registerReceiver create a new receiver, and
                // makes a second unregister, such as the one in onDestroy, skip the call.
                mBatteryReceiver = null;
            }
        }
    }

    public BatteryEventModel getInfo() {
        return mBatteryInfo;
    }

    public void cpuAlwaysOn(boolean isEnable) {
        if (isEnable) {
            acquireWakeLock();
        } else {
            releaseWakeLock();
        }
    }

    synchronized private void acquireWakeLock() {
        if (mActivity != null) {
            // The flag change is posted to the UI thread so cpuAlwaysOn can be called from any
            // thread. FLAG_KEEP_SCREEN_ON keeps the screen on while this window is visible.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            });
        }
    }

    synchronized private void releaseWakeLock() {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(RECEIVER_BATTERY);
        releaseWakeLock();
        ThingSmartSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(BatteryEventModel event) {
        mBatteryInfo = event;
    }
}
