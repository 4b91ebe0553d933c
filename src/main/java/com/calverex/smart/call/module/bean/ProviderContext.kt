/*
 * Pairs a message-handler provider with an interface provider so both travel together as one
 * value.
 */
package com.calverex.smart.call.module.bean

import com.calverex.smart.call.module.api.message.ICallMessageHandlerProvider
import com.calverex.smart.call.module.api.ui.ICallInterfaceProvider

data class ProviderContext(
    val messageHandlerProvider: ICallMessageHandlerProvider,
    val interfaceProvider: ICallInterfaceProvider
)
