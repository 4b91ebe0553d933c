/*
 * Enumerates the share targets that launchSharePlatform can be asked to open.
 */
package com.calverex.smart.sharemanager.constant

enum class ShareType {
    TYPE_WX,
    TYPE_APP,
    TYPE_SMS,
    TYPE_EMAIL,
    TYPE_COPY,
    TYPE_IMAGE,
    TYPE_TEXT,
    TYPE_FILE,
    TYPE_MORE
}
