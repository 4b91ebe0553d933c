package com.calverex.smart.activator.core.kit.active.resumeactive

import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean

/**
 * Resumes or drops pairings that wait on the user: lightning (fast-paired) devices that were found and offered
 * keep a "found" state until the user adds them or dismisses them here.
 */
fun interface IDeviceActiveResumeExt {
    fun canelLightningDeviceStatus(list: List<ThingActivatorScanDeviceBean>)
}
