package com.zenlanex.smart.gzlminiapp.smart_api.adapter

import android.content.Context
import android.os.Bundle

/** The host's page routes, opened for a mini-app. */
interface IRouterAdapter {
    fun addOnRouterListener(listener: OnRouterListener)

    fun getRouterListener(): OnRouterListener?

    fun route(activity: Context, url: String?)

    fun route(activity: Context, url: String?, bundle: Bundle?)
}
