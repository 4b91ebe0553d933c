/*
 * Implements the call module service by handing every request to ThingCallManager. Each category's
 * message handler provider and interface provider are registered together as one ProviderContext.
 * Incoming messages go to receiveCall, and outgoing calls are started as one-to-one calls.
 * canLaunchCall and isCalling both check whether a current call unit exists, so they always return
 * opposite values.
 */
package com.calverex.smart.call.module

import com.calverex.smart.call.module.api.ThingCallModuleService
import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.bean.ThingCallError
import com.calverex.smart.call.module.api.bean.ThingCallType
import com.calverex.smart.call.module.api.message.ICallMessageHandlerProvider
import com.calverex.smart.call.module.api.ui.ICallInterfaceProvider
import com.calverex.smart.call.module.api.util.L
import com.calverex.smart.call.module.bean.ProviderContext

class ThingCallModuleServiceImpl : ThingCallModuleService() {

    private val TAG = "ThingCallModuleServiceImpl"

    override fun registerCallModuleProvider(
        category: String,
        messageProvider: ICallMessageHandlerProvider,
        interfaceProvider: ICallInterfaceProvider
    ) {
        ThingCallManager.registerCallModuleProvider(
            category = category,
            ProviderContext(
                messageHandlerProvider = messageProvider,
                interfaceProvider = interfaceProvider
            )
        )
    }

    override fun receiveCallMessage(call: ThingCall) {
        // Both callbacks are empty, so the caller is not told whether receiving succeeded or
        // failed.
        ThingCallManager.receiveCall(call, success = {} , failure = {})
    }

    override fun launchCall(
        targetId: String,
        timeout: Long,
        extra: Map<String, Any>,
        success: () -> Unit,
        failure: (ThingCallError) -> Unit
    ) {
        L.d(TAG,"launchCall targetId:$targetId timeout:$timeout extra:$extra")
        ThingCallManager.launchCall(
            targetId,
            ThingCallType.oneToOne,
            timeout * 1000 ,
            extra ,
            success = success,
            failure = failure
        )
    }

    override fun canLaunchCall(): Boolean {
        L.d(TAG,"canLaunchCall")
        // A new call may be launched only while no call unit is active.
        return ThingCallManager.getCurCallUnit() == null
    }

    override fun isCalling(): Boolean {
        L.d(TAG,"isCalling")
        return ThingCallManager.getCurCallUnit() != null
    }


}
