/*
 * Shared string keys for passing data into screens and reading results back; each value is its
 * constant name in lowercase.
 */
package com.calverex.smart.scene.business.constant

/**
 * Data return key and pass key
 *
 */
const val EXTRA_LOCATION_RESULT = "extra_location_result"
const val EXTRA_DEVICE_ACTIONS_DATA_RESULT = "extra_device_actions_data_result"
const val EXTRA_DELAY_ACTION_DATA_RESULT = "extra_delay_action_data_result"

const val EXTRA_ACTION_INDEX_RESULT = "extra_action_index_result"
const val EXTRA_LOOPS_RESULT = "extra_loops_result"
