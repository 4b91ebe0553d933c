/*
 * Publishes connectivity changes as an integer LiveData. A ConnectivityManager callback is
 * registered while the LiveData has at least one active observer and is removed when the last
 * observer goes inactive. The callback posts 1 when a network becomes available, 0 when one is
 * lost and 2 on every capabilities change. It always posts to the shared holder instance, not to
 * the object that registered it, so observers should use instance; a separately constructed
 * NetworkLiveData would still push its values into the singleton.
 */
package com.calverex.smart.activator.ui.kit.utils.wifiutil

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

import androidx.lifecycle.LiveData

import com.calverex.smart.api.logger.LogUtil
import com.calverex.smart.sdk.ThingSdk

class NetworkLiveData : LiveData<Int>() {

    private val networkCallback: ConnectivityManager.NetworkCallback = NetworkCallbackImpl()

    /**
     * Built with default builder settings and no transport filter, so Wi-Fi and cellular networks
     * both reach the callback.
     */
    private val request: NetworkRequest = NetworkRequest.Builder()
        .build()

    private val manager: ConnectivityManager =
        ThingSdk.getApplication().getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager

    override fun onActive() {
        super.onActive()
        LogUtil.d(TAG, "onActive")
        manager.registerNetworkCallback(request, networkCallback)
    }

    override fun onInactive() {
        super.onInactive()
        LogUtil.d(TAG, "onInactive")
        // LiveData calls onActive when the first observer becomes active and onInactive after the
        // last one leaves, so registration and unregistration stay paired.
        manager.unregisterNetworkCallback(networkCallback)
    }

    object NetworkLiveDataHolder {
        val INSTANCE = NetworkLiveData()
    }

    companion object {
        val instance: NetworkLiveData
            get() = NetworkLiveDataHolder.INSTANCE

        private const val TAG = "NetworkLiveData"

    }

    class NetworkCallbackImpl : ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            LogUtil.d(TAG, "NetworkCallbackImpl::onAvailable")
            // postValue is used because network callbacks arrive off the main thread; if several
            // posts come quickly, observers may see only the latest value.
            instance.postValue(1)
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            LogUtil.d(TAG, "NetworkCallbackImpl::onLost")
            instance.postValue(0)
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            LogUtil.d(
                TAG,
                "NetworkCallbackImpl::onCapabilitiesChanged=$network,is24G=${NetworkUtils.is24G},is5G=${NetworkUtils.is5G}}"
            )
            // Posted before the transport check, so 2 is emitted for every transport; the branches
            // below only log.
            instance.postValue(2)
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                LogUtil.d(TAG, "NetworkCallbackImpl::WIFI connect")
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                LogUtil.d(TAG, "NetworkCallbackImpl::4g connect")
            }
        }
    }
}
