/*
 * Receives the cloud's list of device covers, appends it to the shared store in IPCCoverImageUtil,
 * and then tells every registered cover listener the outcome.
 */
package com.calverex.smart.camera.base.cover

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.ipc.station.bean.SubDeviceCoverBean

/** Keeps the covers the cloud sent and tells the cover listeners whether new ones came. */
class CoverImagesResultListener : Business.ResultListener<ArrayList<SubDeviceCoverBean>> {
    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<SubDeviceCoverBean>?, apiName: String?) {
        bizResult?.let { IPCCoverImageUtil.getDeviceCovers().addAll(it) }
        // Listeners get true only when at least one cover arrived; a null or empty list gives
        // false. Covers are appended and never replaced, so repeated answers add up in the store.
        IPCCoverImageUtil.getCoverListener().forEach { it.onSuccess(!bizResult.isNullOrEmpty()) }
    }

    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<SubDeviceCoverBean>?, apiName: String?) {
        // A null response passes a null code and a null message.
        IPCCoverImageUtil.getCoverListener().forEach { it.onError(bizResponse?.errorCode, bizResponse?.errorMsg) }
    }
}
