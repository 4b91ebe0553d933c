/*
 * Supplies the ICallMessageHandler to use for a given ThingCall.
 */
package com.calverex.smart.call.module.api.message

import com.calverex.smart.call.module.api.bean.ThingCall

interface ICallMessageHandlerProvider {
    fun messageHandler(call: ThingCall): ICallMessageHandler
}
