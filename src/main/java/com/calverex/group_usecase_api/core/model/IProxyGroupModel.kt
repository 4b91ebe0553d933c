/*
 * Group model that can also report whether its data is empty.
 */
package com.calverex.group_usecase_api.core.model

interface IProxyGroupModel : IGroupModel {
    fun isDataEmpty(): Boolean
}
