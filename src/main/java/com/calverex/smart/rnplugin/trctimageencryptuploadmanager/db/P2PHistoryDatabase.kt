/*
 * Room database over HistoryInfo rows at schema version 1; historyInfoDao keeps the first DAO that
 * createDao returns, for reuse.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.db

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 *  description 数据库
 */
@Database(
    entities = [HistoryInfo::class],
    version = 1,
    exportSchema = false
)
abstract class P2PHistoryDatabase: RoomDatabase() {
    abstract fun createDao(): HistoryInfoDao
    val historyInfoDao by lazy { createDao() }
}
