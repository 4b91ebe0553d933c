/*
 * Resumes a coroutine with a Boolean after a toggle request. The caller-supplied curState is
 * echoed back when the server reports success and inverted when it does not, while failure
 * callbacks resume Error.
 */
package com.calverex.smart.device.offlinereminder.usecase.usecase

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.device.offlinereminder.usecase.api.mode.UsecaseResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ToggleDeviceOfflineReminderListener(
    private val continuation: Continuation<UsecaseResult<@JvmSuppressWildcards Boolean>>,
    private val curState: Boolean
) : Business.ResultListener<Boolean> {
    override fun onFailure(businessResponse: BusinessResponse?, value: Boolean?, s: String?) {
        continuation.resume(UsecaseResult.Error(Exception()))
    }

    /**
     * E.g. curState=true with success=false resumes Success(false), and curState=false with
     * success=true resumes Success(false).
     */
    override fun onSuccess(businessResponse: BusinessResponse?, success: Boolean, s: String?) {
        if (success) {
            continuation.resume(UsecaseResult.Success(curState))
        } else {
            continuation.resume(UsecaseResult.Success(!curState))
        }
    }
}
