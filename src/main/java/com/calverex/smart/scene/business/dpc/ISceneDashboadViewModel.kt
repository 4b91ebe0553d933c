/*
 * Declares what a scene list screen can ask for: refreshing manual scenes, loading or emptying
 * dashboard recommendations, and dismissing recommendations by String id and source.
 */
package com.calverex.smart.scene.business.dpc

/**
 * Smart list event class
 */
interface ISceneDashboadViewModel {

    fun refreshManualList()

    fun loadDashboardRecommendList()

    fun emptyDashboardRecommendList()

    fun neverShowScene()

    /**
     * source defaults to an empty string.
     */
    fun sceneClicked(sceneId: String, source: String = "")

    @Deprecated(message = "not recommend to use",ReplaceWith("dislikeRecommendScene(recommendId, recommendSource)"))
    fun unlikeRecommendScene(recommendId: Long)

    fun dislikeRecommendScene(recommendId: String, recommendSource: String)

    fun onDestroy()
}
