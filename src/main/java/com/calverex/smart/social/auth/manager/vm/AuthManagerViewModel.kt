/*
 * Runs a two-step flow for removing a social platform's authorization for a given client type. A
 * click first looks up the platform's current auth status, and the confirmed action then performs
 * the de-authorization. Both entry points set dataLoading to true, then run their use case on
 * viewModelScope. Each result is folded into either the shared failure handler or a step-specific
 * success handler. Every handler clears dataLoading, so the loading flag is reset whether the call
 * succeeds or fails.
 */
package com.calverex.smart.social.auth.manager.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.calverex.smart.aac.clean.core.exception.Failure
import com.calverex.smart.aac.clean.platform.viewmodel.BaseViewModel
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.social.auth.manager.domain.DeAuthorizePlatformUseCase
import com.calverex.smart.social.auth.manager.domain.GetSocialPlatformAuthStatusUseCase

internal class AuthManagerViewModel(
    private val getAuthStatusUseCase: GetSocialPlatformAuthStatusUseCase,
    private val deAuthorizePlatformUseCase: DeAuthorizePlatformUseCase
) : BaseViewModel() {

    private val _authStatus by lazy { MutableLiveData<Int>() }
    val authStatus: LiveData<Int> = _authStatus

    private val _deAuthorizeStatus by lazy { MutableLiveData<Boolean>() }
    val deAuthorizeStatus: LiveData<Boolean> = _deAuthorizeStatus

    private val _dataLoading by lazy { MutableLiveData<Boolean>() }
    val dataLoading: LiveData<Boolean> = _dataLoading

    /**
     * This step only fetches the status and hands it to authStatus. The actual de-authorization
     * runs only when doDeAuthorizeOnConfirmed is called.
     */
    fun doDeAuthorizeOnClicked(clientType: String) {
        _dataLoading.value = true
        getAuthStatusUseCase.invoke(viewModelScope, clientType) { result ->
            result.fold(::handleFailure, ::handleDeAuthorize)
        }
    }

    fun doDeAuthorizeOnConfirmed(clientType: String) {
        _dataLoading.value = true
        deAuthorizePlatformUseCase.invoke(viewModelScope, clientType) { result ->
            result.fold(::handleFailure, ::handleConfirmedDeAuthorize)
        }
    }

    /**
     * The Int status is forwarded unchanged. Loading is cleared with postValue, which applies on a
     * later main-thread pass, while authStatus is set at once.
     */
    private fun handleDeAuthorize(success: Int) {
        L.v(TAG, "handleDeAuthorize: $success")
        _dataLoading.postValue(false)
        _authStatus.value = success
    }

    private fun handleConfirmedDeAuthorize(success: Boolean) {
        L.v(TAG, "handleConfirmedDeAuthorize: $success")
        _dataLoading.postValue(false)
        _deAuthorizeStatus.value = success
    }

    /**
     * Clears loading before delegating, so BaseViewModel's own failure handling still runs.
     */
    override fun handleFailure(failure: Failure) {
        L.v(TAG, "handleFailure: ${failure.throwable}")
        _dataLoading.postValue(false)
        super.handleFailure(failure)
    }

    companion object {
        private const val TAG = "AuthManagerViewModel"
    }
}
