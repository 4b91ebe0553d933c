/*
 * Exposes phone network queries and events to the plugin channel. getNetworkType pairs the current
 * network type with a one-shot mobile signal reading. onNetworkStatusChange starts a
 * NetworkStatusMonitor whose reports are turned into networkStatusChange events on the event bus.
 * offNetworkStatusChange and container destruction detach it. mMonitor is the shared state: it is
 * created lazily and reused across calls.
 */
package com.calverex.smart.plugin.tuniphonenetworkmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEvent;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniphonenetworkmanager.bean.NetworkTypeCB;
import com.calverex.smart.plugin.tuniphonenetworkmanager.bean.StatusChangeCB;

/**
 * 手机网络能力
 */
public class TUNIPhoneNetworkManager extends ThingBaseUniPlugin implements ITUNIPhoneNetworkManagerSpec {

    /**
     * Created by the first onNetworkStatusChange and kept afterwards; off and destroy only detach
     * its callback.
     */
    private NetworkStatusMonitor mMonitor;

    public TUNIPhoneNetworkManager(TUNIContext context) {
        super(context);
    }

    /**
     * 获取网络类型
     *
     * @param success callback
     * @param error   callback
     */
    @Override
    public void getNetworkType(ITUNIChannelCallback<ThingPluginResult<NetworkTypeCB>> success, ITUNIChannelCallback<ThingPluginResult> error) {

        // An array so the anonymous callback can change it; it makes sure only the first signal
        // report produces a result.
        final int[] count = {0};

        if (getActivity() == null) {
            TUNIResultUtil.error(error, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        // The signal listener is created here so it binds to the UI thread's looper.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NetworkStatusUtils.getMobileNetworkSignal(getContext(), new NetworkStatusUtils.ISignalStrengthCallback() {
                    @Override
                    public void onSignalStrength(double value) {
                        // count[0]++ == 0 holds only on the first call: reports of -73 then -75
                        // yield one success carrying -73.
                        if (count[0]++ == 0) {
                            // The type is read when the signal arrives, not when the request was
                            // made.
                            String networkType = NetworkStatusUtils.getNetworkType(getContext()).getNetworkTypeValue();
                            NetworkTypeCB cb = new NetworkTypeCB();
                            cb.networkType = networkType;
                            cb.signalStrength = value;
                            TUNIResultUtil.success(success, cb);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void networkStatusChange(StatusChangeCB data) {
        TUNIEvent<StatusChangeCB> event = new TUNIEvent<>();
        event.eventName = "TUNIPhoneNetworkManager.networkStatusChange";
        event.data = data;
        // The event is dropped when there is no context.
        if (getContext() != null) {
            TUNIEventBus.sendEvent(this.getUniContext(), event);
        }
    }

    @Override
    public void onNetworkStatusChange(ITUNIChannelCallback cb, ITUNIChannelCallback error) {

        if (getContext() == null) {
            TUNIResultUtil.error(error, TUNIPluginError.CONTEXT_IS_INVALID);
            return;
        }

        // One monitor per plugin. Repeated calls replace its listener.
        if (mMonitor == null) {
            mMonitor = new NetworkStatusMonitor();
        }

        // Each call passes a new listener that replaces the previous one; success is reported
        // whether or not the system callback could be registered.
        mMonitor.addListener(getContext(), new NetworkStatusMonitor.OnStatusEventListener() {
            @Override
            public void onSendStatus(boolean isConnected) {
                StatusChangeCB value = new StatusChangeCB();
                value.isConnected = isConnected;
                // Only connected reports query the type; disconnected ones always carry "none".
                if (isConnected) {
                    String type = NetworkStatusUtils.getNetworkType(getContext()).getNetworkTypeValue();
                    value.networkType = type;
                } else {
                    value.networkType = NetworkStatusUtils.NetworkType.NETWORK_NO.getNetworkTypeValue();
                }
                networkStatusChange(value);
            }
        });

        TUNIResultUtil.success(cb);
    }

    @Override
    public void offNetworkStatusChange(ITUNIChannelCallback cb, ITUNIChannelCallback error) {

        if (getContext() == null) {
            TUNIResultUtil.error(error, TUNIPluginError.CONTEXT_IS_INVALID);
            return;
        }
        // Calling off before any on does nothing here and still reports success.
        if (mMonitor != null) {
            mMonitor.removeListener(getContext());
        }
        TUNIResultUtil.success(cb);
    }

    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();
        if (mMonitor != null) {
            // Same teardown as offNetworkStatusChange, without reporting to any callback.
            mMonitor.removeListener(getContext());
        }
    }
}
