/*
 * Revokes authorization for the platform named by the string parameter through the repository and
 * returns the repository's Result unchanged. Any thrown Exception becomes a Result.Error, so
 * callers always get a value instead of an exception.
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

class DeAuthorizePlatformUseCase(
    private val mRepo: IAuthManagerRepository
) : UseCase<Boolean, String>() {

    companion object {
        private const val TAG = "DeAuthorizePlatformUsecase"
    }

    override suspend fun run(params: String): Result<Failure, Boolean> {
        return try {
            mRepo.deAuthorizePlatform(params)
        } catch (e: Exception) {
            // Cancellation is handled apart from other errors so callers can tell a cancelled call
            // (UseCaseCancelledFailure) from a real error (ExceptionFailure). It is returned as a
            // value, not rethrown.
            if (e is CancellationException) {
                L.e(TAG, "Coroutine cancel.")
                Result.Error(UseCaseCancelledFailure("Coroutine cancelled."))
            } else {
                L.e(TAG, "Exception.")
                // A null exception message falls back to the fixed text.
                Result.Error(ExceptionFailure(e.message ?: "Exception."))
            }
        } finally {
            L.w(TAG, "Release self.")
        }
    }
}
