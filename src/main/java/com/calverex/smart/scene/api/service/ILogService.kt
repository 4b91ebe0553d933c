package com.calverex.smart.scene.api.service

import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.log.ExecuteLogDetail
import com.calverex.smart.scene.model.log.ExecuteLogList

/**
 * Journal service interface
 *
 * Provide logs implementation of operations including: intelligent execution log, scene log and device log each time period list log, scene log execution detailed log or scene log.
 *
 */
interface ILogService {

    /**
     * Get smart execution logs
     * @param relationId The attached home/space ID is consistent with the homeId in the old version.
     * @param startTime Starting time
     * @param endTime End time
     * @param size Return log quantity
     * @param lastId Pagination reference log ID
     * @param lastRecordTime Pagination reference log time
     * @param callback Listen for the return results
     */
    fun getExecuteLogAll(
        relationId: Long,
        startTime: Long,
        endTime: Long,
        size: Int,
        lastId: String,
        lastRecordTime: Long?,
        callback: IResultCallback<ExecuteLogList>
    )

    /**
     * Obtain the log execution details of the scene execution log or scene
     * @param eventId Log ID
     * @param returnType Return parameter type
     * @param relationId The attached home/space ID is consistent with the homeId in the old version.
     * @param startTime Starting time
     * @param endTime End time
     * @param callback Listen for the return results
     */
    fun getExecuteLogDetail(
        relationId: Long,
        eventId: String,
        startTime: Long,
        endTime: Long,
        returnType: Long,
        callback: IResultCallback<List<ExecuteLogDetail>>
    )

    /**
     * Obtain the scene execution log
     * @param relationId The attached home/space ID is consistent with the homeId in the old version.
     * @param startTime Starting time
     * @param endTime End time
     * @param size Return log quantity
     * @param lastId Pagination reference log ID
     * @param lastRecordTime Pagination reference log time
     * @param callback Listen for the return results
     */
    fun getSceneLogInfoAll(
        relationId: Long,
        startTime: Long,
        endTime: Long,
        size: Int,
        lastId: String,
        lastRecordTime: Long?,
        callback: IResultCallback<ExecuteLogList>
    )

    /**
     * Get device time periods summary log
     * @param relationId The attached home/space ID is consistent with the homeId in the old version.
     * @param deviceId The relevant equipment id
     * @param startTime Starting time
     * @param endTime End time
     * @param size Return log quantity
     * @param lastId Pagination reference log ID
     * @param lastRecordTime Pagination reference log time
     * @param callback Listen for the return results
     */
    fun getDeviceLogAll(
        relationId: Long,
        deviceId: String,
        startTime: Long,
        endTime: Long,
        size: Int,
        lastId: String,
        lastRecordTime: Long?,
        callback: IResultCallback<ExecuteLogList>
    )

    /**
     * Release resources
     */
    fun onDestroy()
}
