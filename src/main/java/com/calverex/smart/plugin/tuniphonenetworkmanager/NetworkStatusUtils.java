package com.calverex.smart.plugin.tuniphonenetworkmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/**
 * Static helpers that describe the phone's connection: a NetworkType classification, a SIM check,
 * a one-shot signal reading and a check for any connected network. getNetworkType checks ethernet
 * first, then the active network, as wifi or mobile. Mobile subtypes are mapped to a generation,
 * with the subtype name as a fallback. getMobileNetworkSignal is asynchronous: it answers through
 * the callback once the telephony listener fires. It answers 0 at once when there is no SIM or no
 * telephony service.
 */
public class NetworkStatusUtils {

    public interface ISignalStrengthCallback {
        void onSignalStrength(double value);
    };

    public enum NetworkType {
        /**
         * Ethernet reports the same string as NETWORK_UNKNOWN, so callers that read only
         * getNetworkTypeValue cannot tell the two apart.
         */
        NETWORK_ETHERNET ("unknown"),
        NETWORK_WIFI ("wifi"),
        NETWORK_5G ("5g"),
        NETWORK_4G ("4g"),
        NETWORK_3G ("3g"),
        NETWORK_2G ("2g"),
        NETWORK_UNKNOWN ("unknown"),
        /**
         * Returned when there is no active network or the active one is not available.
         */
        NETWORK_NO ("none");

        private String networkTypeValue;

        NetworkType(String type) {
            this.networkTypeValue = type;
        }

        public String getNetworkTypeValue() {
            return networkTypeValue;
        }
    }

    /**
     * 获取手机网络类型
     *
     * @param context context
     * @return NetworkType
     */
    @SuppressLint("MissingPermission")
    public static NetworkType getNetworkType(Context context) {
        // Checked before the active network, so a connected or connecting ethernet link wins even
        // if another network is active.
        if (isEthernet(context)) {
            return NetworkType.NETWORK_ETHERNET;
        }
        NetworkInfo info = getActiveNetworkInfo(context);
        // An active network that is not available counts the same as having none.
        if (info == null || !info.isAvailable()) {
            return NetworkType.NETWORK_NO;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NETWORK_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_NR:
                    return NetworkType.NETWORK_5G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                // IWLAN is grouped with LTE and reported as 4g.
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    return NetworkType.NETWORK_4G;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    return NetworkType.NETWORK_3G;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return NetworkType.NETWORK_2G;
                default:
                    // Subtypes not listed fall back on the subtype name, compared
                    // case-insensitively: "WCDMA" yields 3g and any other name yields unknown.
                    String subtypeName = info.getSubtypeName();
                    if (subtypeName.equalsIgnoreCase("TD-SCDMA")
                            || subtypeName.equalsIgnoreCase("WCDMA")
                            || subtypeName.equalsIgnoreCase("CDMA2000")) {
                        return NetworkType.NETWORK_3G;
                    } else {
                        return NetworkType.NETWORK_UNKNOWN;
                    }
            }
        }
        // Any transport that is neither wifi nor mobile ends here as unknown.
        return NetworkType.NETWORK_UNKNOWN;
    }

    /**
     * Returns if the current device has ethernet connection or not.
     */
    @SuppressLint("MissingPermission")
    private static boolean isEthernet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        if (netInfo == null) {
            return false;
        }
        NetworkInfo.State state = netInfo.getState();
        if (state == null) {
            return false;
        }
        // CONNECTING also counts, so an ethernet link still coming up is already reported as
        // ethernet.
        return state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING;
    }

    /**
     * 获取活动的网络信息
     *
     * @param context context
     * @return 获取活动的网络信息
     */
    @SuppressLint("MissingPermission")
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        // Null when nothing is active; getNetworkType then returns NETWORK_NO.
        return cm.getActiveNetworkInfo();
    }

    /**
     * 判断是否存在SIM卡
     */
    public static boolean hasSimCard(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Only ABSENT and UNKNOWN count as no SIM; every other state, including locked or
        // not-ready states, counts as present.
        int simState = telephonyManager.getSimState();
        boolean result = true;
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
            case TelephonyManager.SIM_STATE_UNKNOWN:
                result = false; // 没有SIM卡
                break;
        }
        return result;
    }

    /**
     * 获取移动网络信号强度，通过电话状态监听取得一次后即移除监听；
     * 没有SIM卡时回调 0
     */
    public static void getMobileNetworkSignal(Context context, ISignalStrengthCallback cb) {
        // Without a SIM the callback gets 0 synchronously; a null cb is skipped everywhere in this
        // method.
        if (!hasSimCard(context)) {
            if (cb != null) {
                cb.onSignalStrength(0);
            }
            return;
        }
        // 获取 telphonyManager
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);

        if (mTelephonyManager != null) {
            // The no-argument PhoneStateListener binds to the calling thread's looper, so this
            // must run on a thread that has one; the callback arrives later on that thread.
            PhoneStateListener listener = new PhoneStateListener() {
                @Override
                public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                    super.onSignalStrengthsChanged(signalStrength);
                    // GSM 信号等级换算为 dBm
                    int singalStrHex = signalStrength.getGsmSignalStrength() * 2 - 113;

                    if (cb != null) {
                        cb.onSignalStrength(singalStrHex);
                    }
                    // 监听完后删除监听
                    mTelephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
                }
            };
            // Only signal-strength changes are requested.
            mTelephonyManager.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        } else {
            if (cb != null) {
                cb.onSignalStrength(0);
            }
        }
    }

    /**
     * 判断是否有网络
     *
     * @return true 有网络，false 无网络
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conManager == null) return false;

        // Same scan as NetworkStatusMonitor: true at the first CONNECTED entry, false when none is
        // found.
        NetworkInfo[] networkInfos = conManager.getAllNetworkInfo();
        for (NetworkInfo networkInfo : networkInfos) {
            if (networkInfo.getState() == android.net.NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

}
