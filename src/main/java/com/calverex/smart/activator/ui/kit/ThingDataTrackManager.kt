package com.calverex.smart.activator.ui.kit

import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit

/**
 * The pairing flow's tracking data (the device kind and pairing mode the user chose), sent as one analytics event.
 */
object ThingDataTrackManager {
    private const val TRACK_EVENT = "thing_activator_category_track"

    fun uploadTrackData(map: Map<String, Any>) {
        ThingActivatorEventPointsUploadKit.getInstance().eventUpload(TRACK_EVENT, HashMap(map))
    }
}
