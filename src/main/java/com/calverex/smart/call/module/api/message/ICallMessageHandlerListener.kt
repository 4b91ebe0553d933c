/*
 * A callback that receives call-protocol messages as EventMessage values.
 */
package com.calverex.smart.call.module.api.message

import com.calverex.smart.call.module.api.bean.EventMessage

interface ICallMessageHandlerListener {
    fun receiveMessage(message: EventMessage)
}
