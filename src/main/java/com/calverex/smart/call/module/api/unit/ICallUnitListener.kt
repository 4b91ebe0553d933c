/*
 * Callbacks a call unit uses to report that its UI launched or that it was disposed.
 */
package com.calverex.smart.call.module.api.unit

import com.calverex.smart.call.module.unit.AbsThingCallUnit

interface ICallUnitListener {
    fun launchUISuccess(callUnit: AbsThingCallUnit)
    fun callUnitHasBeenDisposed(callUnit: AbsThingCallUnit)
}
