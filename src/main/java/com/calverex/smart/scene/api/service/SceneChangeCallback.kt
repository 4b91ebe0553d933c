package com.calverex.smart.scene.api.service

/**
 * Smart change callback
 *
 */
interface SceneChangeCallback {

    /**
     * Delete intelligent callback
     */
    fun onDeleteScene(sceneId: String)

    /**
     * Add smart callback
     */
    fun onAddScene(sceneId: String)

    /**
     * Enable intelligent callback
     */
    fun onEnableScene(sceneId: String)

    /**
     * Disable intelligent callback
     */
    fun onDisableScene(sceneId: String)

    /**
     * Update intelligent callback
     */
    fun onUpdateScene(sceneId: String)


}
