/*
 * Reports through a callback whether a device comes online before a timeout runs out.
 * checkoutLocalOnline first answers at once from the cached DeviceBean: false when no bean is
 * cached, true when the bean already says online. Otherwise it keeps the id and callback, posts a
 * main-thread timeout that reports false, and registers a device listener whose first online
 * status reports true. Both paths end in onResult, which calls the callback and then destroy, so
 * the stored callback is cleared and later results are dropped.
 */
package com.calverex.smart.panel.ota;

import android.os.Handler;
import android.os.Looper;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.panel.ota.listener.OnlineCheckCallback;
import com.calverex.smart.panel.ota.listener.ThingDevListener;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;

public class DeviceOnlineCheck {

    private static final String TAG = "DeviceOnlineCheck";
    private IThingDevice thingDevice;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private String mDevId = null;
    private OnlineCheckCallback checkCallback;

    private DeviceBean getDeviceBean(String devId) {
        IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (devicePlugin == null) {
            return null;
        }
        return devicePlugin.getDevListCacheManager().getDev(devId);
    }

    private IThingDevice getThingDevice() {
        IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (devicePlugin == null) {
            return null;
        }
        return devicePlugin.newDeviceInstance(mDevId);
    }

    /**
     * The timeout is in milliseconds, as it is passed straight to Handler.postDelayed.
     */
    public void checkoutLocalOnline( long timeout, String devId, OnlineCheckCallback onlineCheckCallback) {

        DeviceBean deviceBean = getDeviceBean(devId);

        if (deviceBean == null) {
            if (onlineCheckCallback != null) {
                onlineCheckCallback.onResult(false);
            }
            return;
        }

        boolean online = deviceBean.getIsOnline();
        if (online) {
            L.i(TAG, "Device is reconnected again.");
            if (onlineCheckCallback != null) {
                onlineCheckCallback.onResult(true);
            }
            return;
        }

        mDevId = devId;
        checkCallback = onlineCheckCallback;

        // The Runnable runs on the main looper, so the timeout result arrives on the main thread.
        mHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        L.i(TAG, "Online check timeout, device is never online.");
                        onResult(false);
                    }
                },
                timeout);
        // getThingDevice reads mDevId, so the id must be stored above before this call.
        thingDevice = getThingDevice();
        if (null != thingDevice) {
            thingDevice.registerDevListener(thingDevListener);
        }
    }

    private void onResult(boolean result) {
        if (checkCallback != null) {
            checkCallback.onResult(result);
        }
        destroy();
    }

    public void destroy() {
        // Passing null removes every pending post on this handler, including the timeout, so a
        // false result cannot follow a true one.
        mHandler.removeCallbacksAndMessages(null);
        if (null != thingDevice) {
            thingDevice.unRegisterDevListener();
        }
        mDevId = null;
        checkCallback = null;
    }

    private ThingDevListener thingDevListener =
            new ThingDevListener() {
                @Override
                public void onStatusChanged(String devId, boolean online) {
                    // Offline updates are ignored; only the timeout can end a check with false.
                    if (online) {
                        onResult(true);
                    }
                }
            };
}
