package com.calverex.smart.ota.ui.kit.stat

import com.calverex.smart.panel.ota.listener.IOtaStatusListener

/**
 * Passes each upgrade status on to [target], and records the upgrade's start and end with the OTA log
 * recorder on the way.
 */
class OtaDataStatistProxyCallback(private val target: IOtaStatusListener) : IOtaStatusListener {

    override fun onStatusChanged(otaStatus: Int, otaType: Int, devId: String?, detail: Any?) {
        if (devId != null) {
            val recorder = OTALogRecorder.getInstance()
            if (otaStatus == 2 && recorder.getCurDevStartTime(devId) == 0L) {
                recorder.setOtaStartTime(devId, System.currentTimeMillis())
            } else if (otaStatus == 3 || otaStatus == 4 || otaStatus == 7) {
                recorder.recordOtaEventV1(devId, otaStatus)
            }
        }
        target.onStatusChanged(otaStatus, otaType, devId, detail)
    }
}
