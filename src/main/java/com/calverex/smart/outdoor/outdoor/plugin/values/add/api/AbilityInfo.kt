/*
 * Immutable record of one ability: a validity window as two Long values, an external code and an
 * integer state.
 */
package com.calverex.smart.outdoor.outdoor.plugin.values.add.api

data class AbilityInfo(val effectiveEndDate: Long,
                       val effectiveStartDate: Long,
                       val externalCode: String,
                       val state: Int)
