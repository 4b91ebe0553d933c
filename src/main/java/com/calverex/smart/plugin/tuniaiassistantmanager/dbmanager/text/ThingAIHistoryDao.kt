/*
 * Declares the Room queries on the ThingAIHistory table. Paging uses primary_id as a cursor: it
 * returns rows strictly below the given id, newest first, limited to size. A null id starts from
 * the newest row. Deletes return the number of rows removed.
 */
package com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.text

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface ThingAIHistoryDao {
    @Query(
        "SELECT * FROM ThingAIHistory where home_id =:homeId AND request_id=:requestId"
    )
    /**
     * Returns rows of every type and source for the request; AIDBManager filters by source itself.
     */
    fun getOtherFinishByRequestId(homeId: Long, requestId: String): List<ThingAIHistory>?

    @Query(
        "SELECT * FROM ThingAIHistory where home_id =:homeId AND (primary_id < :primaryId OR :primaryId is null) AND (:requestId is null OR :requestId is not null) order by primary_id desc limit :size"
    )
    fun getListPageDefaultType(homeId: Long, size: Int?, primaryId: Int?, requestId: String?): List<ThingAIHistory>

    /**
     * Returns the same page as getListPageDefaultType, but only rows whose type equals the
     * argument.
     */
    @Query(
        "SELECT * FROM ThingAIHistory where home_id =:homeId AND (primary_id < :primaryId OR :primaryId is null) AND (:requestId is null OR :requestId is not null) and type=:type order by primary_id desc limit :size"
    )
    fun getListPage(
        homeId: Long,
        size: Int?,
        primaryId: Int?,
        requestId: String?,
        type: String?
    ): List<ThingAIHistory>

    /**
     * primary_id is unique, so at most one row comes back.
     */
    @Query("SELECT * FROM ThingAIHistory where primary_id=:primaryId order by primary_id desc limit 1")
    fun getById(primaryId: Long): ThingAIHistory?

    // 插入数据
    @Insert
    fun insert(text: ThingAIHistory): Long?

    // 更新数据
    @Update
    fun update(text: ThingAIHistory)

    // 删除指定ID的数据
    @Query("DELETE FROM ThingAIHistory WHERE primary_id = :primaryId")
    fun deleteById(primaryId: Long): Int

    // 根据requestId删除数据
    @Query("DELETE FROM ThingAIHistory WHERE request_id = :requestId")
    fun deleteByRequestId(requestId: String): Int

    /**
     * Scoped to one home and one source, so rows of the same request from another source or home
     * are kept.
     */
    @Query("DELETE FROM ThingAIHistory WHERE home_id = :homeId AND request_id = :requestId AND source = :source")
    fun deleteBy(homeId: Long, requestId: String, source: Int): Int

    // 删除指定时间之前的数据
    @Query("DELETE FROM ThingAIHistory WHERE create_time < :time")
    fun clearBeforeTime(time: Long): Int

    // 删除指定家庭的数据
    @Query("DELETE FROM ThingAIHistory WHERE home_id = :homeId")
    fun clearByHomeId(homeId: Long): Int


}
