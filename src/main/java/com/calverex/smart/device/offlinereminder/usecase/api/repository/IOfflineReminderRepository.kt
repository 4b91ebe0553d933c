package com.calverex.smart.device.offlinereminder.usecase.api.repository

import com.calverex.smart.android.network.Business
import com.calverex.smart.device.offlinereminder.usecase.api.mode.bean.IsSupportOffLineBean
import com.calverex.smart.device.offlinereminder.usecase.api.mode.bean.OffLineStatusBean
import com.calverex.smart.device.offlinereminder.usecase.api.mode.bean.OffLineWarnText

/**
 * All calls are asynchronous and answer through a Business.ResultListener, not a return value.
 */
interface IOfflineReminderRepository {

    /**
     * The status comes back as a list of beans; the list handed to the listener may be null, so
     * callers must handle null.
     */
    fun getOffLineWarnStatus(hdId: String?,listener: Business.ResultListener<ArrayList<OffLineStatusBean>>)

    /**
     * The listener gets a Boolean for the upload outcome.
     */
    fun uploadOffLineWarnStatus(hdid: String?, isWarn: Boolean,listener: Business.ResultListener<Boolean>)

    fun getIsSupportOffLine(hdId: String?,resultListener: Business.ResultListener<IsSupportOffLineBean>)

    fun getOffLineWarnText(resultListener: Business.ResultListener<OffLineWarnText>)
}
