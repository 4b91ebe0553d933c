/*
 * Serializable weather holder: string lists conditionNum, pop and temp, with integer thigh and
 * tlow.
 */
package com.calverex.smart.outdoor.domain.api.bean

import java.io.Serializable

data class WeatherInfoBean(
    val conditionNum: List<String>,
    val pop: List<String>,
    val temp: List<String>,
    val thigh: Int,
    val tlow: Int
) : Serializable
