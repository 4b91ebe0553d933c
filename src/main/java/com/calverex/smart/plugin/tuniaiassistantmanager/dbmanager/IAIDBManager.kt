/*
 * Defines the storage contract for chat history rows, which AIDBManager implements with Room; the
 * paged listing returns each row as a map that groups related rows by type.
 */
package com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager

import com.calverex.smart.plugin.tuniaiassistantmanager.bean.HistoryReq
import com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.text.ThingAIHistory

interface IAIDBManager {

    fun insert(data: ThingAIHistory): Long?

    fun update(obj: ThingAIHistory)

    fun deleteTextAndSkill(primaryId: Long): Int

    fun getListPage(
        req: HistoryReq
    ): List<Map<String, Any>>?

    fun clearOneMonthData(): Int

    fun clearByHomeId(homeId: Long): Int

    fun getById(primaryId: Long): ThingAIHistory?
}
