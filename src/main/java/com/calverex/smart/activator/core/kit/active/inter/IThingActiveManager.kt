/*
 * Combines the resume and per-uuid stop contracts with starting an activation from a builder and
 * stopping it without arguments.
 */
package com.calverex.smart.activator.core.kit.active.inter

import com.calverex.smart.activator.core.kit.active.resumeactive.IDeviceActiveResumeExt
import com.calverex.smart.activator.core.kit.active.resumeactive.IDeviceActiveStopExt
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder

interface IThingActiveManager : IDeviceActiveResumeExt, IDeviceActiveStopExt {
    fun startActive(builder: ThingDeviceActiveBuilder)
    fun stopActive()
}
