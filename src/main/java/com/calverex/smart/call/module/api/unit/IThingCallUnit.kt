/*
 * A call unit keyed by session id that launches its call interface and reports the result through
 * success or failure callbacks.
 */
package com.calverex.smart.call.module.api.unit

import com.calverex.smart.call.module.api.bean.ThingCallError
import com.calverex.smart.call.module.api.ui.ICallInterface

interface IThingCallUnit {
    val sessionId: String
    var callInterface: ICallInterface?
    fun launchCallUI(success: () -> Unit, failure: (ThingCallError) -> Unit)
    fun launchUISuccess()
}
