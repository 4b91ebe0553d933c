/*
 * Declares the abstract contract for the call module: reporting whether a call is active or can
 * start, taking in call messages, registering a message handler provider and an interface provider
 * per category, and launching outgoing RTC calls. Per its own docs, callers should check
 * canLaunchCall and isCalling before calling launchCall, which reports its outcome only through
 * the success or failure lambdas.
 */
package com.calverex.smart.call.module.api

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.bean.ThingCallError
import com.calverex.smart.call.module.api.message.ICallMessageHandlerProvider
import com.calverex.smart.call.module.api.ui.ICallInterfaceProvider

/**
 * Has no state of its own and every member is abstract, so call state and provider registrations
 * live entirely in the subclass.
 */
abstract class ThingCallModuleService : MicroService() {

    /**
     * 是否正在电话中
     */
    abstract fun isCalling(): Boolean

    /**
     * 是否可以发起电话
     */
    abstract fun canLaunchCall(): Boolean

    /**
     * 接收 MQ 电话相关信息
     */
    abstract fun receiveCallMessage(call: ThingCall)

    /**
     * 注册不同的类目 的 messageProvider 和 callInterfaceProvider
     */
    abstract fun registerCallModuleProvider(
        category: String,
        messageProvider: ICallMessageHandlerProvider,
        interfaceProvider: ICallInterfaceProvider
    )

    /**
     * 发起 RTC 电话，在发起前请先确认是否可以发起以及是否正在 RTC 电话中
     *
     * @see canLaunchCall
     * @see isCalling
     */
    abstract fun launchCall(
        targetId: String,
        timeout: Long,
        extra: Map<String, Any>,
        success: () -> Unit,
        failure: (ThingCallError) -> Unit,
    )

}
