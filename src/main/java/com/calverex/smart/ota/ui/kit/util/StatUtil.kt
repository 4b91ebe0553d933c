package com.calverex.smart.ota.ui.kit.util

import com.calverex.smart.ota.ui.kit.stat.OTALogRecorder

/**
 * Page statistics of the upgrade pages, through the OTA log recorder.
 */
object StatUtil {
    @JvmStatic
    fun setStatEvent(eventId: String, values: Map<String, Any>?) {
        OTALogRecorder.getInstance().recordOtaEventV2(eventId, values)
    }
}
