package com.calverex.smart.activator.core.kit.bean

import com.calverex.smart.activator.core.kit.builder.ThingActivatorScanBuilder
import com.calverex.smart.activator.core.kit.callback.ThingActivatorScanCallback

/** The handle of one started scan: what was asked for and who hears the results (each start makes a new key). */
class ThingActivatorScanKey(val builder: ThingActivatorScanBuilder, val callback: ThingActivatorScanCallback)
