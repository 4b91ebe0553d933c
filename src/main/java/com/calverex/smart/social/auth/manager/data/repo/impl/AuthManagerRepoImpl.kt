/*
 * Adapts NetworkDataSource to IAuthManagerRepository by wrapping each value the network source
 * returns in Result.Success. A null from the chain becomes Result.Error holding a ServerError with
 * a fixed message. An exception thrown by the suspended network call is not caught here and
 * reaches the caller.
 */
package com.calverex.smart.social.auth.manager.data.repo.impl

import android.content.Context

import com.calverex.smart.aac.clean.core.exception.Failure
import com.calverex.smart.aac.clean.core.functional.Result
import com.calverex.smart.social.auth.manager.api.SingletonHolder
import com.calverex.smart.social.auth.manager.data.repo.IAuthManagerRepository
import com.calverex.smart.social.auth.manager.data.source.NetworkDataSource

class AuthManagerRepoImpl private constructor(private val context: Context) :
    IAuthManagerRepository {

    private val remote = NetworkDataSource(context)

    override suspend fun deAuthorizePlatform(clientType: String?): Result<Failure, Boolean> {
        return remote?.deAuthorizePlatform(clientType)?.let { Result.Success(it) }
            ?: Result.Error(Failure.ServerError(Exception("de authorize platform failed.")))
    }

    override suspend fun getSocialPlatformAuthStatus(clientType: String?): Result<Failure, Int> {
        return remote?.getSocialPlatformAuthStatus(clientType)?.let { Result.Success(it) }
            ?: Result.Error(Failure.ServerError(Exception("get social platform auth status failed.")))
    }

    /**
     * The constructor is private, so instances come only through this SingletonHolder, which is
     * given the constructor reference as its factory.
     */
    companion object : SingletonHolder<AuthManagerRepoImpl, Context>(::AuthManagerRepoImpl)
}
