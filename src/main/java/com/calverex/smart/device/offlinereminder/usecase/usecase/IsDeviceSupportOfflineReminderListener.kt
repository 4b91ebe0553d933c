/*
 * Turns the outcome of a support query into a suspended Boolean by resuming its Continuation once
 * per callback, with Error on failure and Success otherwise. Only a response whose success flag is
 * true, together with a non-null bean, yields the bean's offlineReminder value; every other
 * success path yields false.
 */
package com.calverex.smart.device.offlinereminder.usecase.usecase

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.device.offlinereminder.usecase.api.mode.UsecaseResult
import com.calverex.smart.device.offlinereminder.usecase.api.mode.bean.IsSupportOffLineBean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class IsDeviceSupportOfflineReminderListener(private val continuation: Continuation<UsecaseResult<@JvmSuppressWildcards Boolean>>) :
    Business.ResultListener<IsSupportOffLineBean> {
    override fun onFailure(
        businessResponse: BusinessResponse?,
        isSupportOffLineBean: IsSupportOffLineBean?,
        s: String?
    ) {
        continuation.resume(UsecaseResult.Error(Exception()))
    }

    override fun onSuccess(
        businessResponse: BusinessResponse?,
        isSupportOffLineBean: IsSupportOffLineBean?,
        s: String?
    ) {
        // A null response, or a success flag that is not true, gives false even though onSuccess
        // was called; e.g. a null response with a bean whose offlineReminder is true still resumes
        // Success(false).
        if (businessResponse?.success == true) {
            isSupportOffLineBean?.let {
                continuation.resume(UsecaseResult.Success(it.offlineReminder))
            } ?: continuation.resume(UsecaseResult.Success(false))
        } else {
            continuation.resume(UsecaseResult.Success(false))
        }
    }
}
