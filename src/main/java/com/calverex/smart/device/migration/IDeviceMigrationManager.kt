/*
 * Declares gateway migration calls: check support, read the migrated state, list target gateways
 * and start a migration. Each call answers through an optional, nullable listener.
 */
package com.calverex.smart.device.migration

import com.calverex.smart.android.network.Business

import java.util.ArrayList

interface IDeviceMigrationManager {

    /**
     * These are string state labels. The methods below return booleans, untyped maps and string
     * lists, not these constants directly.
     */
    companion object {
        const val FINISH = "FINISH"
        const val FAILED = "FAILED"
        const val NONE = "NONE"
        const val DEVICE_DATA_INIT = "DEVICE_DATA_INIT"
        const val DEVICE_CONFIG_INIT = "DEVICE_CONFIG_INIT"
        const val OS_CONFIG_INIT = "OS_CONFIG_INIT"
    }

    fun isSupportedMigrationWithGwId(
        gwId: String,
        listener: Business.ResultListener<Boolean?>?
    )

    fun getMigratedGwState(
        gwId: String,
        listener: Business.ResultListener<Map<String?, Any?>?>?
    )

    fun getEnableMigratedGatewayList(
        gwId: String, gid: Long,
        listener: Business.ResultListener<ArrayList<String?>?>?
    )

    fun startMigrateGateway(
        sourcesGwId: String, snOrGwId: String, gid: Long,
        listener: Business.ResultListener<Map<String?, Any?>?>?
    )

    fun onDestroy()
}
