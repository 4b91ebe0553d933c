/*
 * Defines the Room row for one chat history entry, stored in a table named after the class, which
 * the DAO queries by home, request, source, type and time. A factory builds an unsaved row with
 * source set to 1. toString renders the fields as JSON-like text, which is used by the manager's
 * log lines.
 */
package com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.text

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Every column is nullable, yet AIDBManager requires type on listed rows, and its delete needs
 * both requestId and source.
 */
@Entity
class ThingAIHistory(

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "primary_id")
    var primaryId: Long? = null,

    @ColumnInfo(name = "code")
    var code: String? = null,

    @ColumnInfo(name = "message", defaultValue = "")
    var message: String? = null,

    @ColumnInfo(name = "request_id")
    var requestId: String? = null,

    @ColumnInfo(name = "user_id")
    var userId: String? = null,

    @ColumnInfo(name = "home_id")
    var homeId: Long? = null,

    @ColumnInfo(name = "source")
    var source: Int? = null,

    @ColumnInfo(name = "data")
    var data: String? = null,

    @ColumnInfo(name = "create_time")
    var createTime: Long? = null,

    @ColumnInfo(name = "update_time")
    var updateTime: Long? = null,

    @ColumnInfo(name = "type")
    var type: String? = null
) {

    override fun toString(): String {
        // Values are placed as-is without escaping, and a null appears as null, inside quotes for
        // the quoted fields.
        return """
            {
                "primary_id":$primaryId,
                "code":$code,
                "message":"$message",
                "request_id":"$requestId",
                "user_id":"$userId",
                "home_id":$homeId,
                "source":$source,
                "data":"$data",
                "create_time":$createTime,
                "updateTime":$updateTime,
                "type":"$type"
            }
        """.trimIndent()
    }


    companion object {
        fun createSendMessageObj(
            code: String,
            message: String,
            requestId: String,
            userId: String,
            homeId: Long,
            data: String?,
            createTime: Long?,
            updateTime: Long?,
            type: String?
        ): ThingAIHistory {
            // primaryId stays null so Room generates the key on insert; the id returned by insert
            // is that new key.
            return ThingAIHistory(
                primaryId = null,
                code = code,
                message = message,
                requestId = requestId,
                userId = userId,
                homeId = homeId,
                data = data,
                createTime = createTime,
                updateTime = updateTime,
                type = type,
                source = 1
            )
        }

    }




}
