/*
 * Builds AuthManagerViewModel for ViewModelProvider, passing it the two use cases this factory was
 * constructed with.
 */
package com.calverex.smart.social.auth.manager.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.calverex.smart.social.auth.manager.domain.DeAuthorizePlatformUseCase
import com.calverex.smart.social.auth.manager.domain.GetSocialPlatformAuthStatusUseCase

internal class AuthManagerViewModelFactory(
    private val getAuthStatusUseCase: GetSocialPlatformAuthStatusUseCase,
    private val deAuthorizePlatformUseCase: DeAuthorizePlatformUseCase
) : ViewModelProvider.Factory {
    /**
     * modelClass is never inspected and the cast is unchecked, so callers must request
     * AuthManagerViewModel.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return AuthManagerViewModel(getAuthStatusUseCase, deAuthorizePlatformUseCase) as T
    }
}
