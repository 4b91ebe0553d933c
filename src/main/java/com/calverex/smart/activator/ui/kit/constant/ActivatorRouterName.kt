/*
 * Gathers the string route names of the pairing pages in one object, so every caller shares the
 * same values.
 */
package com.calverex.smart.activator.ui.kit.constant

object ActivatorRouterName {

    /**
     * home page
     */
    const val HOME_PAGE = "config_device_home"

    /**
     * scan page
     */
    const val SCAN_QRCODE = "scan"

    /**
     * search result page
     */
    const val SEARCH_RESULT = "activator-search-result"

    const val PANEL_SEARCH = "activator-panel-search"

    const val DEVICE_GUIDE = "activator_device_guide"
}
