package com.calverex.smart.device.offlinereminder.usecase.service.extention

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/** A service's coroutine scope: answers come back on the main thread; one failed request ends no other. */
class MicroServiceScope : CoroutineScope {
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main
}
