/*
 * Declares the current user id and the registration of login and relationship-change callbacks.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.adapter

interface IUserAdapter {

    fun getUid(): String

    fun registerLoginEventCallbacks(event: OnLoginEvent)

    fun registerRelationShiftObserver(listener: OnRelationChangeListener)
}
