/*
 * Receives routing requests for several kinds of mini-app targets. Every method takes the same
 * optional context, target string, Bundle and nullable request code, so only the method chosen
 * tells one route kind from another.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.adapter

import android.content.Context
import android.os.Bundle

interface OnRouterListener {

    fun onAddMiniAppRouter(context: Context?, target: String?, bundle: Bundle?, requestCode: Int?)

    fun onMiniWidgetRouter(context: Context?, target: String?, bundle: Bundle?, requestCode: Int?)

    fun onAddIDEMiniAppRouter(context: Context?, target: String?, bundle: Bundle?, requestCode: Int?)

    fun onMiniAppDebugEntranceRouter(context: Context?, target: String?, bundle: Bundle?, requestCode: Int?)
    fun onMiniAppRouter(context: Context?, target: String?, bundle: Bundle?, requestCode: Int?)
}
