package com.calverex.smart.call.module.api.ui

/**
 * What the call page tells its call unit.
 */
interface ICallInterfaceListener {
    fun launchSuccess()
    fun onViewDestroy()
    fun onRing()
    fun acceptClick()
    fun hangupClick()
    fun onConnect(result: Boolean)
    fun onException()
    fun onDisconnect()
    fun onStartConnect()
}
