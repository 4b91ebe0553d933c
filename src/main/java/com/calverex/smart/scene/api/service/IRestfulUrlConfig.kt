package com.calverex.smart.scene.api.service

/**
 *
 * <p>Service interface of the global method of configuring the scene</p>
 *
 */
interface IRestfulUrlConfig {

    /**
     * Both halves of the pair are strings. Since this is a var, implementations must allow it to
     * be reassigned at runtime, not just read.
     */
    var getHomeSceneAllByType: Pair<String, String>
}
