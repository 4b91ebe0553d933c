/*
 * Declares theme queries the host answers: a config map, dark-mode state, change listeners, and a
 * set of fixed named colors returned as Int values.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.adapter

interface IThemeAdapter {

    fun getThemeConfigMap(): Map<String, Any>?
    fun addOnThemeChangeListener(listener: OnThemeChangeListener)
    fun isAppCurrentDark(): Boolean
    fun isDarkColor(color: Int): Boolean
    fun get_B1_Color(): Int {
        return 1
    }
    fun get_B1_N7_Color(): Int
    fun get_B1_N1_Color(): Int
    fun get_B1_N3_Color(): Int
    fun get_B4_Color(): Int
    fun get_B4_N1_Color(): Int
    fun get_B4_N7_Color(): Int
}
