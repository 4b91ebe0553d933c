package com.calverex.smart.outdoor.outdoor.plugin.values.add.util

import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.outdoor.outdoor.plugin.values.add.api.ValuesAddService

/**
 * The values-added service from the service table.
 */
fun valuesAddServiceInit(): ValuesAddService =
    MicroServiceManager.getInstance().findServiceByInterface<ValuesAddService>(ValuesAddService::class.java.name)!!
