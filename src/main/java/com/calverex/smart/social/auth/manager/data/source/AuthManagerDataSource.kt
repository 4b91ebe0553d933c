/*
 * Suspending source for a client type's Int auth status and revocation result.
 */
package com.calverex.smart.social.auth.manager.data.source

interface AuthManagerDataSource {

    suspend fun getSocialPlatformAuthStatus(clientType: String?): Int

    suspend fun deAuthorizePlatform(clientType: String?): Boolean
}
