// Stand-in for the platform's third-party authorisation client (com.calverex.smart.social.auth.manager.api.SocialAuthManagerClient):
// hands each call to the AbsSocialAuthManager service of the service table (the app's SocialAuthManagerService).
package com.calverex.smart.social.auth.manager.api

import android.content.Context
import com.calverex.smart.api.MicroContext
import java.util.ArrayList

object SocialAuthManagerClient : IClient {

    fun getInstance(context: Context): IClient = this

    private fun service(): AbsSocialAuthManager =
        MicroContext.findServiceByInterface(AbsSocialAuthManager::class.java.name)

    override fun getAuthorityPlatforms(callback: ResultCallback<ArrayList<AuthorityBean>>?) =
        service().getAuthorityPlatforms(callback)

    override fun getPlatformsAuthStatus(clientType: String?, callback: ResultCallback<Int>?) =
        service().getPlatformsAuthStatus(clientType ?: "", callback)

    override fun deAuthorizePlatform(clientType: String?, callback: ResultCallback<Boolean>?) =
        service().deAuthorizePlatform(clientType ?: "", callback)
}
