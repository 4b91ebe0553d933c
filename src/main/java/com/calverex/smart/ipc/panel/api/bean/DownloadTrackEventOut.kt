package com.calverex.smart.ipc.panel.api.bean

/** The end of a download's measured event: what was downloaded (its size or path) and whether it succeeded. */
class DownloadTrackEventOut(devId: String, val result: String, val success: Boolean, vararg types: String) :
    TrackEventOut(devId, *types)
