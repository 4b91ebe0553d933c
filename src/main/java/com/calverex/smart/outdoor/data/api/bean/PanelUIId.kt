package com.calverex.smart.outdoor.data.api.bean

/**
 * The panel ids (uiids) of the outdoor pages, read from the pack config or the outdoors_panel_uiids.json asset.
 */
data class PanelUIId(
    var examination: String? = null,
    var recordReplay: String? = null,
    var battery: String? = null,
    var recordList: String? = null,
    var deviceInfoDetail: String? = null,
    var audio_ambient: String? = null,
    var audio_eq: String? = null,
    var audio_rgb: String? = null,
    var audio_find: String? = null,
    var audio_setting: String? = null,
    var audio_reset: String? = null,
    var loseMode: String? = null,
    var notificationPush: String? = null,
    var commonPositioning: String? = null
)
