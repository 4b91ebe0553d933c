/*
 * Declares one top-level string constant used as a key prefix.
 */
package com.calverex.smart.outdoor.outdoor.plugin.values.add

const val PREFERENCE_VALUES_ADD_KEY: String = "values_add_devId_"
