package com.calverex.smart.call.module.api.ui

import com.calverex.smart.call.module.api.bean.ThingCall

/**
 * UI界面构建器
 */
interface ICallInterfaceProvider {
    /** 外部可以提供自定义的ICallInterface */
    fun getInterface(call: ThingCall): ICallInterface?
}
