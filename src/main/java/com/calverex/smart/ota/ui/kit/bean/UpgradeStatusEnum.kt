package com.calverex.smart.ota.ui.kit.bean

/**
 * A firmware's upgrade state as the cloud reports it in UpgradeInfoBean.upgradeStatus.
 */
enum class UpgradeStatusEnum(val status: Int) {
    NO_UPGRADE(0),
    NEW_UPDATE(1),
    UPGRADING(2),
    HAS_SEND_COMMAND_FOR_NB_DEVICE(5);

    companion object {
        /** The state of a status code; null for a code that is none of these. */
        @JvmStatic
        fun to(status: Int): UpgradeStatusEnum? = values().firstOrNull { it.status == status }
    }
}
