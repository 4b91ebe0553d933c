package com.calverex.smart.scene.model.edit

/** An automation's effective period: its interval kind (see TimeInterval) and, for a custom one, "HH:mm" ends. */
class PreConditionExpr(
    var timeInterval: String? = null,
    var start: String = "00:00",
    var end: String = "23:59"
)
