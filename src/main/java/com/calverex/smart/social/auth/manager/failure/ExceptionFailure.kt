/*
 * Wraps the given text in a plain Exception held as a FeatureFailure.
 */
package com.calverex.smart.social.auth.manager.failure

import com.calverex.smart.aac.clean.core.exception.Failure

class ExceptionFailure(e: String) : Failure.FeatureFailure(Exception(e))
