/*
 * Carries one mutable SceneType as an event payload.
 */
package com.calverex.smart.scene.business.eventbus

import com.calverex.smart.scene.model.constant.SceneType

class ScrollToTopModel(var sceneType: SceneType)
