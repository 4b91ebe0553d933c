// Stand-in for the platform's clean-architecture use case (com.calverex.smart.aac.clean.core.interactor.UseCase):
// run() in the caller's scope on the main thread (the calls it makes answer asynchronously), its result handed back there.
package com.calverex.smart.aac.clean.core.interactor

import com.calverex.smart.aac.clean.core.exception.Failure
import com.calverex.smart.aac.clean.core.functional.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class UseCase<out Type, in Params> where Type : Any {

    abstract suspend fun run(params: Params): Result<Failure, Type>

    operator fun invoke(scope: CoroutineScope, params: Params, onResult: (Result<Failure, Type>) -> Unit = {}) {
        scope.launch(Dispatchers.Main) {
            onResult(run(params))
        }
    }
}
