package com.calverex.smart.device.remove.api.callback

class RemoveConstants {
    companion object {
        // is that msg can exit this page ?
        const val MSG_EXIT_PANEL = 1013

        /**
         * Separate code from MSG_EXIT_PANEL, so handlers must check both.
         */
        const val MSG_BLE_DEV_RM_SUCCESS = 1019
    }
}
