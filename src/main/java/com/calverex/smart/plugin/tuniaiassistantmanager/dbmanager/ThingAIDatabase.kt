/*
 * Opens one Room database per user hash, holding ThingAIHistory rows, and keeps only the most
 * recent one in memory. getDatabase returns the cached instance while its name still matches, and
 * otherwise builds a new one under a lock.
 */
package com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.text.ThingAIHistory
import com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.text.ThingAIHistoryDao
import com.calverex.smart.plugin.tuniaiassistantmanager.helper.Utils

@Database(
    entities = [ThingAIHistory::class],
    version = 2,
)
abstract class ThingAIDatabase : RoomDatabase() {

    abstract fun textDao(): ThingAIHistoryDao

    companion object {
        // 全局实例，使用懒加载方式
        @Volatile
        private var INSTANCE: ThingAIDatabase? = null

        @Volatile
        private var INSTANCE_NAME: String? = null

        /**
         * The file name includes the user hash; INSTANCE is rebuilt when the user hash changes.
         */
        fun getDatabase(context: Context): ThingAIDatabase {
            val name = "ai_database_chat_${Utils.getUserIdMD5()}"
            if (INSTANCE_NAME == name) INSTANCE?.let { return it }
            // 使用双重检查锁定模式来确保只有一个线程可以初始化数据库
            return synchronized(this) {
                // The builder does not allow main-thread queries, so DAO calls made through this
                // database must run off the main thread. This includes AIDBManager's purge on
                // creation.
                INSTANCE?.takeIf { INSTANCE_NAME == name } ?: Room.databaseBuilder(
                    context,
                    ThingAIDatabase::class.java,
                    name
                ).build().also { INSTANCE = it; INSTANCE_NAME = name }
            }
        }
    }
}
