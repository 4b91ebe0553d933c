package com.calverex.smart.scene.model.constant

/** The genre of a scene condition that starts the scene (the default of the condition pages). */
const val CONDITION_STYLE_TRIGGER = 0
