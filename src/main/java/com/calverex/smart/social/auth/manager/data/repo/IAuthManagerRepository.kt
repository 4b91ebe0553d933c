/*
 * Suspending contract for reading a platform's auth status code and revoking its authorization,
 * both wrapped as Result.
 */
package com.calverex.smart.social.auth.manager.data.repo

import com.calverex.smart.aac.clean.core.exception.Failure
import com.calverex.smart.aac.clean.core.functional.Result

interface IAuthManagerRepository {

    suspend fun getSocialPlatformAuthStatus(clientType: String?): Result<Failure, Int>
    suspend fun deAuthorizePlatform(clientType: String?): Result<Failure, Boolean>
}
