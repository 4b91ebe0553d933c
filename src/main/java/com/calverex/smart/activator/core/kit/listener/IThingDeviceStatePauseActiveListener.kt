/*
 * Adds a pause-state callback to the activation callbacks, so implementers must handle all six
 * methods.
 */
package com.calverex.smart.activator.core.kit.listener

import com.calverex.smart.activator.core.kit.bean.ThingActivatorPauseStateBean

interface IThingDeviceStatePauseActiveListener : IThingDeviceActiveListener {
    fun onActivatorStatePauseCallback(stateData: ThingActivatorPauseStateBean)
}
