/*
 * Abstract microservice base; subclasses implement the parameterless checkDebug hook.
 */
package com.calverex.smart.debug.theme.api

import com.calverex.smart.api.service.MicroService

abstract class AbsThemeDebugService : MicroService() {

    abstract fun checkDebug()
}
