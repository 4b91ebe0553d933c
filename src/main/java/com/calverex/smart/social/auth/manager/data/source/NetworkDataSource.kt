/*
 * Turns SocialAuthManagerClient's callback API into suspend functions for the repository. The
 * client is fetched once per instance from the context. Each method suspends in
 * suspendCancellableCoroutine until its ResultCallback fires. It resumes with the value on a
 * non-null success, and with an exception on a null success or a failure. Callers therefore see
 * either a plain value or a thrown exception.
 */
package com.calverex.smart.social.auth.manager.data.source

import android.content.Context

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.social.auth.manager.api.IClient
import com.calverex.smart.social.auth.manager.api.ResultCallback
import com.calverex.smart.social.auth.manager.api.SocialAuthManagerClient

import kotlinx.coroutines.suspendCancellableCoroutine

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class NetworkDataSource(private val context: Context) : AuthManagerDataSource {

    private val clientInstance: IClient = SocialAuthManagerClient.getInstance(context)

    override suspend fun getSocialPlatformAuthStatus(clientType: String?): Int {
        // Each callback path must resume the continuation exactly once, because a second resume on
        // the same continuation throws IllegalStateException.
        return suspendCancellableCoroutine {
            clientInstance.getPlatformsAuthStatus(clientType, object : ResultCallback<Int> {
                override fun onSuccess(status: Int?) {
                    L.d(TAG, "getSocialPlatformAuthStatus onSuccess.")
                    status?.let { status ->
                        it.resume(status)
                    } ?: it.resumeWithException(Exception("getSocialPlatformAuthStatus returned a null status"))
                }

                override fun onFailure(errorCode: String?, errorMessage: String?) {
                    L.e(TAG, "getSocialPlatformAuthStatus onFailure.")
                    // Null arguments render as text; for example, onFailure(null, null) yields the
                    // message "errorCode: null, errorMsg: null".
                    it.resumeWithException(Exception("errorCode: $errorCode, errorMsg: $errorMessage"))
                }

            })
        }
    }

    override suspend fun deAuthorizePlatform(clientType: String?): Boolean {
        return suspendCancellableCoroutine {
            clientInstance.deAuthorizePlatform(clientType, object : ResultCallback<Boolean> {
                override fun onSuccess(result: Boolean?) {
                    L.d(TAG, "deAuthorizePlatform onSuccess.")
                    result?.let { result ->
                        it.resume(result)
                    } ?: it.resumeWithException(Exception("deAuthorizePlatform returned a null result"))
                }

                override fun onFailure(errorCode: String?, errorMessage: String?) {
                    L.e(TAG, "deAuthorizePlatform onFailure.")
                    it.resumeWithException(Exception("errorCode: $errorCode, errorMsg: $errorMessage"))
                }

            })
        }
    }

    companion object {
        private const val TAG = "NetworkDataSource"
    }
}
