/*
 * Declares the offline-reminder requests in callback form; each method matches one suspend call of
 * IDevOfflineReminderUsecase with the same name and arguments, and its answer or error goes to the
 * callback.
 */
package com.calverex.smart.device.offlinereminder.usecase.api.service

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.device.offlinereminder.usecase.api.callback.OfflineReminderCallBack

/** The device offline-reminder service, as the service table names it. */
abstract class AbsDevOfflineReminderService : MicroService() {
    abstract fun isDeviceSupportOfflineReminder(devId: String?, callBack: OfflineReminderCallBack<Boolean>)

    abstract fun getDeviceOfflineReminderState(devId: String?, callBack: OfflineReminderCallBack<Boolean>)

    abstract fun toggleDeviceOfflineReminder(devId: String?, curState: Boolean, callBack: OfflineReminderCallBack<Boolean>)

    abstract fun getOffLineWarnText(callBack: OfflineReminderCallBack<String?>)
}
