package com.zenlanex.smart.gzlminiapp.core.api.ide

import androidx.annotation.Keep

/**
 * Used to describe MQTT data
 */
@Keep
data class MQTTData(
    val id: String,
    val data: String,
    val idx: Int,
    val total: Int
)
