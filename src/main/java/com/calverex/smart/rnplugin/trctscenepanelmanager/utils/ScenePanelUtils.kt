package com.calverex.smart.rnplugin.trctscenepanelmanager.utils

import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.scene.api.service.IBaseService
import com.calverex.smart.scene.api.service.ILogService

/**
 * The scene module's ways to the platform: the current home and the scene SDK's services.
 */
class ScenePanelUtils {
    companion object {
        /** The home the app shows now, 0 when the relation service is absent. */
        fun getHomeId(): Long {
            val relation = MicroServiceManager.getInstance()
                .findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name)
            return relation?.currentGid ?: 0
        }

        fun getSceneBaseService(): IBaseService = ThingHomeSdk.getSceneServiceInstance().baseService()

        fun getSceneLogService(): ILogService = ThingHomeSdk.getSceneServiceInstance().logService()
    }
}
