package com.calverex.smart.commonbiz.api.family

import android.app.Activity

/**
 * The dialogs a role check shows on an activity when the user's home role may not do the action
 * (called by IRoleManager's default callbacks).
 */
interface IRoleDialogMaker {
    fun Activity.showAdminRestrictedDialog()
    fun Activity.showUnAuthorizedDialog()
    fun Activity.showNoPermissionDialog()
}
