/*
 * Builds one Room database for the history table on the first read of db, stored in a single named
 * file. saveApplication must be called before that first read, because the builder reads the
 * lateinit application and an unset one throws. When Room creates the file fresh, the callback
 * runs each registered migration on it.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.db

import android.app.Application
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 *  description 数据库构建帮助类
 */
internal object DbHelper {
    private const val DB_NAME = "p2pHistoryInfo.db"
    private lateinit var application: Application
    fun saveApplication(application: Application) {
        this.application = application
    }

    val db by lazy {
        Room.databaseBuilder(application.applicationContext,P2PHistoryDatabase::class.java, DB_NAME)
            .addCallback(CreatedCallBack)
            .addMigrations(*MIGRATIONS)
            .build()
    }
    private object CreatedCallBack: RoomDatabase.Callback() {
        override fun onCreate(db: SupportSQLiteDatabase) {
            MIGRATIONS.forEach {
                it.migrate(db)
            }
        }
    }

    private val  MIGRATIONS = arrayOf<Migration>(Migration1)
    private object Migration1 : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
        }
    }
}
