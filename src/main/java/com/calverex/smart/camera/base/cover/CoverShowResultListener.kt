package com.calverex.smart.camera.base.cover

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse

/**
 * Hands on the cloud's answer whether a device shows its cover, and only when the app's cover flag is on;
 * a failed call counts as not shown.
 */
class CoverShowResultListener(
    private val listener: Business.ResultListener<Boolean>?,
    private val devId: String,
    private val coverOn: Boolean
) : Business.ResultListener<Boolean> {
    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
        listener?.onSuccess(bizResponse, coverOn && bizResult == true, apiName)
    }

    override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
        listener?.onFailure(bizResponse, false, apiName)
    }
}
