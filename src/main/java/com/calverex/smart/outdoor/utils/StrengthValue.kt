/*
 * Pairs a current strength reading with its maximum, compared by value.
 */
package com.calverex.smart.outdoor.utils

data class StrengthValue(val current: Int, val max: Int)
