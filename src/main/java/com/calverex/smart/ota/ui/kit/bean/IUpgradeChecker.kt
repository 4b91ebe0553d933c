package com.calverex.smart.ota.ui.kit.bean

/**
 * Checks, when the user asks for an upgrade, whether it may start; runs the upgrade only if so.
 */
interface IUpgradeChecker {
    fun check(upgrade: () -> Unit)
}
