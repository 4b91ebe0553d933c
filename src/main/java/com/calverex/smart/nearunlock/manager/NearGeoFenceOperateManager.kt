/*
 * Looks up the registered NearUnlockExecutorService through MicroContext and returns its
 * near-unlock executor as the geofence operator, or null when no such service is registered.
 */
package com.calverex.smart.nearunlock.manager

import com.calverex.smart.api.MicroContext
import com.calverex.smart.nearunlockapi.NearUnlockExecutorService
import com.calverex.smart.nearunlockapi.api.INearGeoFenceOperate

object NearGeoFenceOperateManager {
    @JvmStatic
    fun getGeoFenceOperateInstance(): INearGeoFenceOperate? {
        return MicroContext.findServiceByInterface<NearUnlockExecutorService>(
            NearUnlockExecutorService::class.java.name
        )?.nearUnlockExecutor
    }
}
