/*
 * Wraps four session-bound server API calls for the device offline reminder: reading the
 * offline-warning state, switching it, checking whether a device supports it, and fetching the
 * warning text. Each method builds ApiParams with an API name and version 1.0, fills in post data,
 * and passes the request to Business's async helpers. Those helpers deliver the parsed result to
 * the listener given by the caller.
 */
package com.calverex.smart.device.offlinereminder.data

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingApiParams
import com.calverex.smart.device.offlinereminder.usecase.api.mode.bean.IsSupportOffLineBean
import com.calverex.smart.device.offlinereminder.usecase.api.mode.bean.OffLineStatusBean
import com.calverex.smart.device.offlinereminder.usecase.api.mode.bean.OffLineWarnText
import java.util.ArrayList
import javax.inject.Inject

class OfflineBusiness @Inject constructor() : Business() {

    companion object {
        @JvmStatic val API_STATUS = "thing.m.linkage.quick.function.list"
        @JvmStatic val API_SWITCH = "thing.m.linkage.quick.function.switch"
        @JvmStatic val API_CONFIGURATION = "thing.m.linkage.dynamic.configuration"
        @JvmStatic val API_CONF_GET = "thing.m.client.conf.get"
        @JvmStatic val VERSION_1_0 = "1.0"
    }

    fun getOffLineWarnStatus(hdId: String?,
                             listener: ResultListener<ArrayList<OffLineStatusBean>>) {
        ApiParams(API_STATUS, VERSION_1_0).apply {
            // Every request in this class is marked as requiring a session.
            setSessionRequire(true)
            putPostData("devId", hdId)
            // The status read and the switch both send functionType 2, so any change to this value
            // must be made in both places.
            putPostData("functionType", 2)
            // The cast throws ClassCastException if ApiParams is not a ThingApiParams.
            // asyncArrayList parses the response as a list of OffLineStatusBean.
            asyncArrayList(this as ThingApiParams, OffLineStatusBean::class.java, listener)
        }
    }

    fun uploadOffLineWarnStatus(hdid: String?,
                                isWarn: Boolean,
                                listener: ResultListener<Boolean>) {
        ApiParams(API_SWITCH, VERSION_1_0).apply {
            setSessionRequire(true)
            putPostData("devId", hdid)
            putPostData("functionType", 2)
            // dpId is always 0. enable carries the requested warning state.
            putPostData("dpId", 0)
            putPostData("enable", isWarn)
            // The response is parsed as a single Boolean.
            asyncRequest(this as ThingApiParams, Boolean::class.java, listener)
        }
    }

    fun getIsSupportOffLine(
        hdId: String?,
        resultListener: ResultListener<IsSupportOffLineBean>
    ) {
        ApiParams(API_CONFIGURATION, VERSION_1_0).apply {
            setSessionRequire(true)
            // Unlike the other calls, this one names the device through entityId with entityType 1
            // rather than devId.
            putPostData("entityId", hdId)
            putPostData("entityType", 1)
            asyncRequest(this as ThingApiParams, IsSupportOffLineBean::class.java, resultListener)
        }
    }

    fun getOffLineWarnText(
        listener: ResultListener<OffLineWarnText>
    ) {
        ApiParams(API_CONF_GET, VERSION_1_0).apply {
            setSessionRequire(true)
            // The request sends no post data, so the result is not tied to any device.
            asyncRequest(this as ThingApiParams, OffLineWarnText::class.java, listener)
        }
    }
}
