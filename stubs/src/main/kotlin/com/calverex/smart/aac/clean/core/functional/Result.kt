// Stand-in for the platform's clean-architecture result type (com.calverex.smart.aac.clean.core.functional.Result).
package com.calverex.smart.aac.clean.core.functional

sealed class Result<out L, out R> {
    data class Error<out L>(val a: L) : Result<L, Nothing>()
    data class Success<out R>(val b: R) : Result<Nothing, R>()

    /** Hands the failure to fnL or the value to fnR. */
    fun fold(fnL: (L) -> Any, fnR: (R) -> Any): Any = when (this) {
        is Error -> fnL(a)
        is Success -> fnR(b)
    }
}
