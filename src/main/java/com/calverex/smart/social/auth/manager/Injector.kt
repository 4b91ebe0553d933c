/*
 * Wires the auth-manager screen's dependencies by hand. Each call to
 * provideAuthManagerViewModelFactory builds two new use cases, and each use case gets its
 * repository from AuthManagerRepoImpl.getInstance. Only the factory is visible outside this
 * object.
 */
package com.calverex.smart.social.auth.manager

import android.content.Context

import com.calverex.smart.social.auth.manager.data.repo.IAuthManagerRepository
import com.calverex.smart.social.auth.manager.data.repo.impl.AuthManagerRepoImpl
import com.calverex.smart.social.auth.manager.domain.DeAuthorizePlatformUseCase
import com.calverex.smart.social.auth.manager.domain.GetSocialPlatformAuthStatusUseCase
import com.calverex.smart.social.auth.manager.vm.AuthManagerViewModelFactory

internal object Injector {
    private fun provideAuthManagerRepository(context: Context): IAuthManagerRepository {
        // The application context is passed instead of the caller's context, so the repository
        // never holds a short-lived Activity even when an Activity context is supplied.
        return AuthManagerRepoImpl.getInstance(context.applicationContext)
    }

    private fun provideGetSocialPlatformAuthStatusUseCase(context: Context): GetSocialPlatformAuthStatusUseCase {
        return GetSocialPlatformAuthStatusUseCase(provideAuthManagerRepository(context))
    }

    private fun provideDeAuthorizePlatformUseCase(context: Context): DeAuthorizePlatformUseCase {
        return DeAuthorizePlatformUseCase(provideAuthManagerRepository(context))
    }

    /**
     * Each call creates fresh use-case objects, so two factories do not share use-case instances.
     */
    fun provideAuthManagerViewModelFactory(context: Context) = AuthManagerViewModelFactory(
        provideGetSocialPlatformAuthStatusUseCase(context),
        provideDeAuthorizePlatformUseCase(context)
    )
}
