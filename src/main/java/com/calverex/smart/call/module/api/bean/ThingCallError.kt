/*
 * Call failure reasons with numeric codes: GENERAL is -1, and the rest fall in the 1000, 2000 and
 * 3000 ranges.
 */
package com.calverex.smart.call.module.api.bean

enum class ThingCallError(
    val value: Int
) {
    GENERAL(-1),
    REJECT(1001),
    BUSY(1002),
    NOT_ANSWER(1003),

    ALREADY_REJECTED(2001),
    ALREADY_ANSWERED(2002),
    TIMEOUT(3001),
    CONNECT_FAIL(3002),
    DISCONNECT(3003),

    STOP(3004)
}
