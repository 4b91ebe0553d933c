/*
 * Gates actions by role: permissionAllInOne takes one action per role, and its defaults for
 * restricted admins, custom roles and members show dialogs on the Context's Activity.
 * adminWithRestrictionCheck supplies only the admin action, so all three defaults stay in place.
 */
package com.calverex.smart.commonbiz.api.family

import android.app.Activity
import android.content.Context

/**
 * 权限拦截封装
 */
interface IRoleManager : IRoleDialogMaker {

    /**
     * 获取当前角色
     */
    fun getRole(): Int

    /**
     * 是管理员权限
     */
    fun isAtLeastAdmin(): Boolean

    /**
     * 是成员权限
     */
    fun isNormalMember(): Boolean

    /**
     * 是自定义角色权限
     */
    fun isCustomRole(): Boolean

    /**
     * 管理员权限拦截，受限管理员弹出提示
     */
    fun adminWithRestrictionCheck(
        context: Context,
        callback: () -> Unit
    ) =
        permissionAllInOne(context, callback)

    /**
     * The default callbacks use this; when it returns null, the safe call skips the dialog and
     * nothing is shown.
     */
    fun Context.getActivity(): Activity?

    /**
     * 管理员、成员、自定义角色共用权限拦截封装
     * @param adminCallback 管理员权限回调
     * @param adminRestrictedCallback 管理员受限回调
     * @param customCallback 自定义角色回调
     * @param normalCallback 成员
     */
    fun permissionAllInOne(
        context: Context, adminCallback: () -> Unit,
        adminRestrictedCallback: () -> Unit = {
            context.getActivity()?.showAdminRestrictedDialog()
        },
        customCallback: () -> Unit = {
            context.getActivity()?.showUnAuthorizedDialog()
        },
        normalCallback: () -> Unit = {
            context.getActivity()?.showNoPermissionDialog()
        }
    )

    /**
     * 是否为受限管理员
     */
    fun isAdminRestricted(): Boolean


    /**
     * 管理员权限拦截
     */
    fun adminCheck(context: Context, callback: () -> Unit) {
        // Passing the same callback again as the restricted-admin action lets restricted admins
        // proceed. Custom roles and members still get the default dialogs.
        permissionAllInOne(context, callback, {
            callback.invoke()
        })
    }
}
