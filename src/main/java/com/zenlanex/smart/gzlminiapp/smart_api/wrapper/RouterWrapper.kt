/*
 * Default routing methods that log each call and forward it to the host router; both route
 * overloads are included, so an implementer inherits them all.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.wrapper

import android.content.Context
import android.os.Bundle

import com.zenlanex.smart.gzlminiapp.smart_api.MiniAppConfig
import com.zenlanex.smart.gzlminiapp.smart_api.WrapperLog
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IRouterAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnRouterListener

/** Logs each call and hands it to the router adapter of MiniAppConfig.config. */
interface RouterWrapper : IRouterAdapter {

    /**
     * Listener registration belongs to the host: this layer keeps no list, so getRouterListener
     * answers whatever the host adapter returns.
     */
    override fun addOnRouterListener(listener: OnRouterListener) {
        WrapperLog.d("addOnRouterListener")
        MiniAppConfig.config.routerAdapter.addOnRouterListener(listener)
    }

    override fun getRouterListener(): OnRouterListener? {
        WrapperLog.d("getRouterListener")
        return MiniAppConfig.config.routerAdapter.getRouterListener()
    }

    override fun route(activity: Context, url: String?) {
        WrapperLog.d("route,url=$url")
        MiniAppConfig.config.routerAdapter.route(activity, url)
    }

    override fun route(activity: Context, url: String?, bundle: Bundle?) {
        // Both route overloads write the same log line, so the log does not show whether a bundle
        // was passed.
        WrapperLog.d("route,url=$url")
        MiniAppConfig.config.routerAdapter.route(activity, url, bundle)
    }
}
