/*
 * Adapts a callback-style Business.ResultListener to a suspended coroutine by resuming the held
 * Continuation once per callback with a UsecaseResult carrying a Boolean read from a list of
 * OffLineStatusBean. Failure becomes Error, and success always becomes Success, falling back to
 * false when no status can be read.
 */
package com.calverex.smart.device.offlinereminder.usecase.usecase

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.device.offlinereminder.usecase.api.mode.UsecaseResult
import com.calverex.smart.device.offlinereminder.usecase.api.mode.bean.OffLineStatusBean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class GetDeviceOfflineReminderStateListener(private val continuation: Continuation<UsecaseResult<@JvmSuppressWildcards Boolean>>) :
    Business.ResultListener<ArrayList<OffLineStatusBean>> {

    override fun onFailure(
        businessResponse: BusinessResponse?,
        list: ArrayList<OffLineStatusBean>?,
        s: String?
    ) {
        // The response, any partial list and the message are dropped; the Error carries a new
        // Exception with no message.
        continuation.resume(UsecaseResult.Error(Exception()))
    }

    override fun onSuccess(
        businessResponse: BusinessResponse?,
        list: ArrayList<OffLineStatusBean>?,
        s: String?
    ) {
        // Only the first element is read, so null and empty lists both give false and later
        // elements are ignored; e.g. [enabled=true, enabled=false] gives Success(true).
        val result = if (list != null) {
            list.getOrNull(0)?.let {
                UsecaseResult.Success(it.isEnabled)
            } ?: UsecaseResult.Success(false)
        } else {
            UsecaseResult.Success(false)
        }
        continuation.resume(result)
    }
}
