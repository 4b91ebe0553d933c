/*
 * Static helpers for the call module that read the app device id, time from TimeStampManager, the
 * current user's identifiers and a device bean. Every member sits in a companion object marked
 * @JvmStatic, so Java callers reach them as plain static methods. The device lookup suspends until
 * the device plugin's cache or its query yields a result.
 */
package com.calverex.smart.call.module.api.util

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.common.utils.PhoneUtil
import com.calverex.smart.android.network.util.TimeStampManager
import com.calverex.smart.api.MicroContext
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.api.IThingDeviceListManager
import com.calverex.smart.sdk.bean.DeviceBean

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

class ThingCallModuleUtil {
    companion object {
        private const val TAG = "ThingCallModuleUtil"
        // app device id
        @JvmStatic
        val appDeviceId: String
            get() = PhoneUtil.getDeviceID(MicroContext.getApplication())

        @JvmStatic
        fun currentTimeMillis(): Long {
            // Multiplies the stamp by 1000, treating it as seconds, so a stamp of 12 gives 12000
            // milliseconds.
            return TimeStampManager.instance().currentTimeStamp * 1000
        }

        @JvmStatic
        fun currentTime(): Long {
            // Returns the raw stamp, in the same unit that currentTimeMillis scales up from.
            return TimeStampManager.instance().currentTimeStamp
        }

        /**
         * Yields an empty string instead of null when there is no user or the user has no uid;
         * getPartnerIdentity below follows the same rule.
         */
        @JvmStatic
        val uid: String
            get() = ThingHomeSdk.getUserInstance().user?.uid ?: ""

        @JvmStatic
        fun getPartnerIdentity(): String {
            return ThingHomeSdk.getUserInstance().user?.partnerIdentity ?: ""
        }

        // Uses the cached device when present, otherwise queries it
        @JvmStatic
        suspend fun queryDeviceBean(devId: String): Result<DeviceBean> = suspendCancellableCoroutine { continuation ->
            val iThingDevicePlugin: IThingDevicePlugin? = PluginManager.service(IThingDevicePlugin::class.java)
            val deviceManager: IThingDeviceListManager? = iThingDevicePlugin?.thingSmartDeviceInstance
            // A missing plugin or device manager ends the lookup at once with a failed Result, so
            // callers must check the Result rather than catch an exception.
            if (deviceManager == null) {
                continuation.resume(Result.failure(Exception("deviceInstance is null")))
                return@suspendCancellableCoroutine
            }
            val deviceBeanCache: DeviceBean? = deviceManager.getDev(devId)
            // Only a cache miss calls queryDev, and the coroutine stays suspended until one of
            // that query's callbacks resumes it.
            if (deviceBeanCache == null) {
                L.d(TAG, "deviceBean cache is null")
                deviceManager.queryDev(devId, object : IThingDataCallback<DeviceBean> {
                    override fun onSuccess(result: DeviceBean) {
                        continuation.resume(Result.success(result))
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        // The error becomes a failed Result that drops errorCode and keeps only
                        // the message, which may be null.
                        continuation.resume(Result.failure(Exception(errorMessage)))
                    }
                })
            } else {
                continuation.resume(Result.success(deviceBeanCache))
            }
        }
    }
}
