/*
 * Gives static access to the current user instance through the plugin service lookup.
 */
package com.calverex.smart.personal.proxy

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.interior.api.IThingUserPlugin
import com.calverex.smart.sdk.api.IThingUser

object UserProxy {

    @JvmStatic
    fun getUserInstance() : IThingUser?{
        // Returns null when the IThingUserPlugin service is not available.
        return PluginManager.service<IThingUserPlugin>(IThingUserPlugin::class.java)?.userInstance
    }
}
