/*
 * Builds requests for the social-auth management endpoints and hands them to the inherited
 * Business async helpers. Each method creates ApiParams with its endpoint name and version "1.0"
 * and marks the request as needing a session. Where the endpoint needs it, the method adds
 * clientType as post data. It then passes the bean class, so the reply reaches the listener as
 * that type.
 */
package com.calverex.smart.social.auth.manager.business

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.social.auth.manager.api.AuthStatusBean
import com.calverex.smart.social.auth.manager.api.AuthorityBean
import com.calverex.smart.social.auth.manager.api.UnAuthorizeBean

import java.util.ArrayList

class SocialAuthBusiness : Business() {

    fun getAuthorityPlatforms(listener: ResultListener<ArrayList<AuthorityBean>>) {
        val apiParams = ApiParams(API_GET_AUTHORITY_PLATFORMS, "1.0").apply {
            setSessionRequire(true)
        }
        // Uses the list variant because this endpoint replies with an array of AuthorityBean
        // rather than a single object.
        asyncArrayList(apiParams, AuthorityBean::class.java, listener)
    }

    fun queryPlatformAuthStatus(clientType: String?, listener: ResultListener<AuthStatusBean>) {
        val apiParams = ApiParams(API_QUERY_PLATFORM_AUTH_STATUS, "1.0").apply {
            setSessionRequire(true)
            putPostData("clientType", clientType)
        }
        asyncRequest(apiParams, AuthStatusBean::class.java, listener)
    }

    fun deAuthorizePlatform(clientType: String?, listener: ResultListener<UnAuthorizeBean>) {
        val apiParams = ApiParams(API_DE_AUTHORIZE_PLATFORM, "1.0").apply {
            setSessionRequire(true)
            putPostData("clientType", clientType)
        }
        asyncRequest(apiParams, UnAuthorizeBean::class.java, listener)
    }

    companion object {
        const val API_GET_AUTHORITY_PLATFORMS = "thing.proxy.auth.manage.platforms"

        const val API_QUERY_PLATFORM_AUTH_STATUS =
            "thing.proxy.auth.manage.auth.status"

        const val API_DE_AUTHORIZE_PLATFORM = "thing.proxy.auth.manage.unauth"
    }
}
