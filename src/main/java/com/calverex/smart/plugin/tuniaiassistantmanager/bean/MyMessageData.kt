/*
 * Holds a message response and turns its payload into a short string.
 */
package com.calverex.smart.plugin.tuniaiassistantmanager.bean

data class MyMessageData(
    var code: String?,
    var message: String?,
    var requestId: String?,
    var homeId: Long?,
    var data: DataData?,
    var primaryId: Long?
) {
    /**
     * Keeps only data; if data is null, the template gives { "data":null }.
     */
    fun toSimpleString() = """
            { "data":${data?.toSimpleString()} }
        """.trimIndent()

}
