/*
 * Bridges a Business.ResultListener for OffLineWarnText to a coroutine Continuation. Each callback
 * resumes it once, with either an Error or a Success holding the offlineSwitchRemind text.
 */
package com.calverex.smart.device.offlinereminder.usecase.usecase

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.device.offlinereminder.usecase.api.mode.UsecaseResult
import com.calverex.smart.device.offlinereminder.usecase.api.mode.bean.OffLineWarnText
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class GetOffLineWarnTextListener(private val continuation: Continuation<UsecaseResult<String>>) :
    Business.ResultListener<OffLineWarnText> {
    override fun onFailure(
        bizResponse: BusinessResponse?,
        bizResult: OffLineWarnText?,
        apiName: String?
    ) {
        // The response, result and apiName are not passed on; the Error holds a new Exception with
        // no message.
        continuation.resume(UsecaseResult.Error(Exception()))
    }

    override fun onSuccess(
        bizResponse: BusinessResponse?,
        bizResult: OffLineWarnText?,
        apiName: String?
    ) {
        // A null result and a null field both collapse to an empty string, so callers cannot tell
        // them apart from a genuinely empty text.
        val result = UsecaseResult.Success(bizResult?.offlineSwitchRemind ?: "")
        continuation.resume(result)
    }
}
