package com.calverex.smart.call.module.api.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

private val callModuleScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

/** The call module's work runs on the main thread and outlives any one page. */
fun getCallModuleScope(): CoroutineScope = callModuleScope
