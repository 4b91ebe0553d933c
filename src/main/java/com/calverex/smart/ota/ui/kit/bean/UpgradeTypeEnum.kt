package com.calverex.smart.ota.ui.kit.bean

/**
 * How an offered firmware is pushed, from UpgradeInfoBean.upgradeType: reminded, forced, or found on a check.
 */
enum class UpgradeTypeEnum(val type: Int) {
    HAS_REMIND_UPGRADE(0),
    HAS_FORCE_UPGRADE(2),
    HAS_CHECK_UPGRADE(3);

    companion object {
        @JvmStatic
        fun to(type: Int): UpgradeTypeEnum? = values().firstOrNull { it.type == type }
    }
}
