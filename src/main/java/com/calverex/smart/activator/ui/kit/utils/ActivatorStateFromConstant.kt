package com.calverex.smart.activator.ui.kit.utils

import com.calverex.smart.thingpackconfig.PackConfig

/**
 * The pairing switches the app's pack configuration sets.
 */
object ActivatorStateFromConstant {
    /** Whether the home page also looks for Matter devices nearby. */
    fun isSupportScanMatterInHomePage(): Boolean = PackConfig.getBoolean("is_support_scan_matter_in_home_page", false)
}
