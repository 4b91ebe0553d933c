/*
 * Returns a new DpBusiness on every call; nothing is cached or shared.
 */
package com.calverex.smart.dp.extended

import com.calverex.smart.dp.extended.business.DpBusiness

fun createDpBusiness(): DpBusiness = DpBusiness()
