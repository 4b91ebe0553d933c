package com.calverex.smart.scene.model.manage

import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.SceneStatusType
import com.calverex.smart.scene.model.constant.SceneType

/** A scene as a row of the scene choice list, checked or not. */
class NormalSceneChooseItem(
    val sceneType: SceneType,
    val id: String?,
    val name: String?,
    val isEnabled: Boolean,
    val conditions: List<SceneCondition>?,
    val actions: List<SceneAction>?,
    val statusType: SceneStatusType,
    val displayColor: String?,
    val coverIcon: String?,
    val checked: Boolean
)
