/*
 * Same shape as ExceptionFailure: the text becomes a new Exception's message.
 */
package com.calverex.smart.social.auth.manager.failure

import com.calverex.smart.aac.clean.core.exception.Failure

class NotImplFailure(e: String) : Failure.FeatureFailure(Exception(e))
