/*
 * Implements the offline-reminder repository contract by forwarding every call, with its id and
 * listener untouched, to the injected OfflineBusiness. Nothing is cached or transformed here;
 * results reach callers only through the listener, and no method returns a value.
 */
package com.calverex.smart.device.offlinereminder.data.repository

import com.calverex.smart.android.network.Business
import com.calverex.smart.device.offlinereminder.data.OfflineBusiness
import com.calverex.smart.device.offlinereminder.usecase.api.mode.bean.IsSupportOffLineBean
import com.calverex.smart.device.offlinereminder.usecase.api.mode.bean.OffLineStatusBean
import com.calverex.smart.device.offlinereminder.usecase.api.mode.bean.OffLineWarnText
import com.calverex.smart.device.offlinereminder.usecase.api.repository.IOfflineReminderRepository
import javax.inject.Inject

/**
 * Constructed by injection, so the OfflineBusiness instance comes from the dependency graph rather
 * than being created here.
 */
class OfflineReminderRepository @Inject constructor(
    private val business: OfflineBusiness
) : IOfflineReminderRepository {

    override fun getOffLineWarnStatus(
        hdId: String?,
        listener: Business.ResultListener<ArrayList<OffLineStatusBean>>
    ) {
        // A null hdId is passed on as is; how null is handled is left to OfflineBusiness.
        business.getOffLineWarnStatus(hdId,listener)
    }

    override fun uploadOffLineWarnStatus(
        hdid: String?,
        isWarn: Boolean,
        listener: Business.ResultListener<Boolean>
    ) {
        business.uploadOffLineWarnStatus(hdid, isWarn,listener)
    }

    override fun getIsSupportOffLine(
        hdId: String?,
        resultListener: Business.ResultListener<IsSupportOffLineBean>
    ) {
       business.getIsSupportOffLine(hdId,resultListener)
    }

    override fun getOffLineWarnText(resultListener: Business.ResultListener<OffLineWarnText>) {
        business.getOffLineWarnText(resultListener)
    }
}
