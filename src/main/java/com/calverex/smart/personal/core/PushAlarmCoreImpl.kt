/*
 * Implements IPushAlarmCore by forwarding each alarm request to one PushAlarmBusiness, with
 * arguments and listener unchanged. The requests cover warn-device lists and configs, phone and
 * SMS alarm counts, phone audition and the mini-app code. Results arrive asynchronously through
 * the non-null Business.ResultListener given to each call. The helper is built lazily on first use
 * and released in onDestroy.
 */
package com.calverex.smart.personal.core

import com.calverex.smart.android.network.Business
import com.calverex.smart.personal.core.api.IPushAlarmCore
import com.calverex.smart.personal.core.bean.AlarmTimesCount
import com.calverex.smart.personal.core.bean.WarnDeviceBean
import com.calverex.smart.personal.core.bean.WarnDeviceConfig

class PushAlarmCoreImpl: IPushAlarmCore {
    /**
     * by lazy creates the helper on first access, and in its default synchronized mode it does so
     * only once, even across threads.
     */
    private val pushAlarmBusiness: PushAlarmBusiness by lazy { PushAlarmBusiness() }

    /**
     * Reading the lazy property here creates the helper if no request was ever made, so onDestroy
     * on an unused core builds one just to destroy it.
     */
    override fun onDestroy() {
        pushAlarmBusiness.onDestroy()
    }

    /**
     * pageNo and pageSize reach the helper as given, with no range check here, so the caller must
     * supply values the backend accepts.
     */
    override fun getWarnDeviceList(
        gid: String,
        serverType: String,
        pageNo: Int,
        pageSize: Int,
        listener: Business.ResultListener<WarnDeviceBean>
    ) {
        pushAlarmBusiness.getWarnDeviceList(gid, serverType, pageNo, pageSize, listener)
    }

    override fun getWarnDeviceConfig(
        gid: String,
        serverType: String,
        deviceId: String,
        listener: Business.ResultListener<ArrayList<WarnDeviceConfig>>
    ) {
        pushAlarmBusiness.getWarnDeviceConfig(gid, serverType, deviceId, listener)
    }

    /**
     * configIds is a single string passed as is, so several ids must already be joined in the form
     * the helper expects.
     */
    override fun updateWarnDeviceConfig(
        gid: String,
        serverType: String,
        deviceId: String,
        configIds: String,
        listener: Business.ResultListener<Boolean>
    ) {
        pushAlarmBusiness.updateWarnDeviceConfig(gid, serverType, deviceId, configIds, listener)
    }

    override fun getAlarmPhoneTimesCount(
        listener: Business.ResultListener<AlarmTimesCount>
    ) {
        pushAlarmBusiness.getAlarmPhoneTimesCount(listener)
    }

    override fun getAlarmSMSTimesCount(
        notificationType: String,
        listener: Business.ResultListener<AlarmTimesCount>
    ) {
        pushAlarmBusiness.getAlarmSMSTimesCount(notificationType, listener)
    }

    override fun sendAlarmPhoneAudition(
        gid: String,
        listener: Business.ResultListener<Int>
    ) {
        pushAlarmBusiness.sendAlarmPhoneAudition(gid, listener)
    }

    override fun getAlarmMiniAppCode(
        gid: String,
        serverType: String,
        listener: Business.ResultListener<String>
    ) {
        pushAlarmBusiness.getAlarmMiniAppCode(gid, serverType, listener)
    }

}
