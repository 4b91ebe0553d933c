// Stand-in for the platform's clean-architecture failure type (com.calverex.smart.aac.clean.core.exception.Failure).
package com.calverex.smart.aac.clean.core.exception

sealed class Failure(val throwable: Throwable) {
    class ServerError(t: Throwable) : Failure(t)

    /** A feature's own failures extend this one. */
    abstract class FeatureFailure(t: Throwable) : Failure(t) {
        val t: Throwable get() = throwable
    }
}
