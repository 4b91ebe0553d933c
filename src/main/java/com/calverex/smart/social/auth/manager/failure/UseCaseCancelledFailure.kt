/*
 * The use cases return this when the repository call throws a CancellationException.
 */
package com.calverex.smart.social.auth.manager.failure

import com.calverex.smart.aac.clean.core.exception.Failure

class UseCaseCancelledFailure(e: String) : Failure.FeatureFailure(Exception(e))
