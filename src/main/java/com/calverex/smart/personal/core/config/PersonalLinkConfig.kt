/*
 * Maps each personal-center link entry to the string key that identifies it.
 */
package com.calverex.smart.personal.core.config

/**
 * Each constant carries a fixed key string, so code can find an entry by its key.
 */
enum class PersonalLinkConfig constructor(
    val key: String
) {

    FAMILY_MANAGER("family_manager"),
    HELP_CENTER("help_center"),
    MESSAGE_CENTER("message_center"),
    MORE_SERVICE("more_service"),
    SCAN("scan"),
    SETTING("setting")
}
