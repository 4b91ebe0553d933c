package com.calverex.smart.scene.business.extensions

import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.constant.TimerType

/** A condition rule's operator and the text that reads it. */
val valueStatusMap: Map<Any?, Int> = mapOf(
    "<" to R.string.thing_smart_scene_edit_lessthan,
    "==" to R.string.thing_smart_scene_edit_equal,
    ">" to R.string.thing_smart_scene_edit_morethan
)

/** A usual timer repeat and the text that names it. */
val timerTypeMap: Map<String, Int> = mapOf(
    TimerType.MODE_REPEAT_WEEKEND.type to R.string.scene_repeat_weekend,
    TimerType.MODE_REPEAT_WEEKDAY.type to R.string.scene_repeat_weekday,
    TimerType.MODE_REPEAT_EVERYDAY.type to R.string.scene_repeat_everyday
)

/** A scene with conditions is an automation; one without is run by a tap. */
fun NormalScene.sceneType(): SceneType =
    if (conditions.isNullOrEmpty()) SceneType.SCENE_TYPE_MANUAL else SceneType.SCENE_TYPE_AUTOMATION

/** An action that runs a light scene from the light scene library. */
fun SceneAction.isLightScenarioLib(): Boolean = extraProperty?.containsKey("lightScenarioLib") == true

/** An action a Zigbee gateway runs itself: its extras name the gateway. */
fun SceneAction.isLocalAction(): Boolean = extraProperty?.get("gwId")?.toString().isNullOrEmpty().not()
