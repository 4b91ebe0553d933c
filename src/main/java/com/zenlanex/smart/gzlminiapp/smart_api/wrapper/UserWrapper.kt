/*
 * Gives default bodies to the IUserAdapter methods below. Each logs through WrapperLog.d, then
 * forwards to MiniAppConfig.config.userAdapter, which is read again on every call.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.wrapper

import com.zenlanex.smart.gzlminiapp.smart_api.MiniAppConfig
import com.zenlanex.smart.gzlminiapp.smart_api.WrapperLog
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IUserAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnLoginEvent
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnRelationChangeListener

interface UserWrapper: IUserAdapter {

    override fun getUid(): String {
            WrapperLog.d("getUid")
            return MiniAppConfig.config.userAdapter.getUid()
    }

    override fun registerRelationShiftObserver(listener: OnRelationChangeListener) {
        WrapperLog.d("registerRelationShiftObserver")
        return MiniAppConfig.config.userAdapter.registerRelationShiftObserver(listener)
    }


    override fun registerLoginEventCallbacks(event: OnLoginEvent) {
        // The event is logged through its toString, so the log text depends on how OnLoginEvent
        // renders itself.
        WrapperLog.d("registerLoginEventCallbacks,event=$event")
        return MiniAppConfig.config.userAdapter.registerLoginEventCallbacks(event)
    }


}
