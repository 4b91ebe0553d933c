/*
 * Asks the repository for the authorization status of the platform named by the string parameter
 * and passes its Int Result back as is. Cancellation maps to UseCaseCancelledFailure and any other
 * Exception maps to ExceptionFailure, the same as in the de-authorize use case.
 */
package com.calverex.smart.social.auth.manager.domain

import com.calverex.smart.aac.clean.core.exception.Failure
import com.calverex.smart.aac.clean.core.functional.Result
import com.calverex.smart.aac.clean.core.interactor.UseCase
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.social.auth.manager.data.repo.IAuthManagerRepository
import com.calverex.smart.social.auth.manager.failure.ExceptionFailure
import com.calverex.smart.social.auth.manager.failure.UseCaseCancelledFailure
import java.util.concurrent.CancellationException

class GetSocialPlatformAuthStatusUseCase(
    private val mRepo: IAuthManagerRepository
) : UseCase<Int, String>() {

    companion object {
        private const val TAG = "GetSocialPlatformAuthStatusUsecase"
    }

    override suspend fun run(params: String): Result<Failure, Int> {
        return try {
            mRepo.getSocialPlatformAuthStatus(params)
        } catch (e: Exception) {
            if (e is CancellationException) {
                L.e(TAG, "Coroutine cancel.")
                Result.Error(UseCaseCancelledFailure("Coroutine cancelled."))
            } else {
                L.e(TAG, "Exception.")
                // e.message can be null, and the fixed text keeps the failure message non-null.
                Result.Error(ExceptionFailure(e.message ?: "Exception."))
            }
        } finally {
            // This runs on every exit, whether the call succeeds or fails, so the warning is
            // logged once per call.
            L.w(TAG, "Release self.")
        }
    }
}
