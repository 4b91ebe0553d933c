/*
 * Contract for a call screen backed by a Fragment, which is fed call updates and timeout notices.
 */
package com.calverex.smart.call.module.api.ui

import androidx.fragment.app.Fragment

import com.calverex.smart.call.module.api.bean.ThingCall

interface ICallInterface {
    val fragment: Fragment
    var listener: ICallInterfaceListener?
    var call: ThingCall
    fun callUpdate(call: ThingCall)
    fun timeout()
}
