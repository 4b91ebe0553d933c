/*
 * Static predicates over UpgradeInfoBean firmware records. Each one maps a raw status or type code
 * through UpgradeStatusEnum.to or UpgradeTypeEnum.to and compares it with one constant.
 * Single-record checks return false for a null record. The list versions return false for a null
 * or empty list and true as soon as any entry matches, except isNoNewVersionByList, which needs
 * every entry to match. isHardwareCheckByList expects a non-null list.
 */
package com.calverex.smart.ota.ui.kit.util;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.ota.ui.kit.bean.UpgradeStatusEnum;
import com.calverex.smart.ota.ui.kit.bean.UpgradeTypeEnum;

import java.util.List;

/**
 * Utility class for firmware upgrade information.
 *
 */
public final class FirmwareUtils {

    private FirmwareUtils() {
        // no-op
    }

    /**
     * Check whether the hardware is in the process of upgrading.
     */
    public static boolean isHardwareUpdating(UpgradeInfoBean upgradeBean) {
        // Reads the upgrade status; the forced, remind and check predicates read the separate
        // upgrade type instead.
        return upgradeBean != null && UpgradeStatusEnum.to(upgradeBean.getUpgradeStatus()) == UpgradeStatusEnum.UPGRADING;
    }

    public static boolean isHardwareForced(UpgradeInfoBean upgradeInfoBean) {
        return upgradeInfoBean != null && UpgradeTypeEnum.to(upgradeInfoBean.getUpgradeType()) == UpgradeTypeEnum.HAS_FORCE_UPGRADE;
    }

    public static boolean isHardwareRemind(UpgradeInfoBean upgradeInfoBean) {
        return upgradeInfoBean != null && UpgradeTypeEnum.to(upgradeInfoBean.getUpgradeType()) == UpgradeTypeEnum.HAS_REMIND_UPGRADE;
    }

    @Deprecated
    public static boolean isNBDeviceState(UpgradeInfoBean upgradeInfoBean) {

        // Same test as isHardwareToWake, which is the non-deprecated form.
        return upgradeInfoBean != null && UpgradeStatusEnum.to(upgradeInfoBean.getUpgradeStatus()) == UpgradeStatusEnum.HAS_SEND_COMMAND_FOR_NB_DEVICE;
    }

    @Deprecated
    public static boolean isNBDeviceStateByList(List<UpgradeInfoBean> upgradeInfoBeanList) {
        if (upgradeInfoBeanList == null || upgradeInfoBeanList.size() == 0) {
            return false;
        }

        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
            if (isNBDeviceState(upgradeInfoBean)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isHardwareRemindByList(List<UpgradeInfoBean> upgradeInfoBeanList) {
        if (upgradeInfoBeanList == null || upgradeInfoBeanList.size() == 0) {
            return false;
        }

        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
            // Entries whose raw status is 0 are skipped even when their type is remind. This reads
            // the entry directly, so list entries must be non-null here.
            if (upgradeInfoBean.getUpgradeStatus() == 0)
                continue;
            if (isHardwareRemind(upgradeInfoBean)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isHardwareUpdatingByList(List<UpgradeInfoBean> upgradeInfoBeanList) {
        if (upgradeInfoBeanList == null || upgradeInfoBeanList.size() == 0) {
            return false;
        }

        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
            if (isHardwareUpdating(upgradeInfoBean)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isHardwareForceByList(List<UpgradeInfoBean> upgradeInfoBeanList) {
        if (upgradeInfoBeanList == null || upgradeInfoBeanList.size() == 0) {
            return false;
        }

        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
            if (isHardwareForced(upgradeInfoBean)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isHardwareCheck(UpgradeInfoBean upgradeInfoBean) {
        return upgradeInfoBean != null && UpgradeTypeEnum.to(upgradeInfoBean.getUpgradeType()) == UpgradeTypeEnum.HAS_CHECK_UPGRADE;
    }

    public static boolean isHardwareCheckByList(List<UpgradeInfoBean> upgradeInfoBeanList) {

        // No guard at the top, so a null list throws from the for-each; an empty list falls
        // through to false.
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
            if (isHardwareCheck(upgradeInfoBean)) {
                return true;
            }
        }

        return false;
    }

    public static boolean hasHardwareUpdate(UpgradeInfoBean upgradeInfoBean) {
        return upgradeInfoBean != null && UpgradeStatusEnum.to(upgradeInfoBean.getUpgradeStatus()) == UpgradeStatusEnum.NEW_UPDATE;
    }


    //wake up, NB device
    public static boolean isHardwareToWake(UpgradeInfoBean upgradeInfoBean) {
        // Matches the status reached once a command has been sent for an NB device.
        return upgradeInfoBean != null && UpgradeStatusEnum.to(upgradeInfoBean.getUpgradeStatus()) == UpgradeStatusEnum.HAS_SEND_COMMAND_FOR_NB_DEVICE;

    }

    public static boolean hasHardwareUpdateByList(List<UpgradeInfoBean> upgradeInfoBeanList) {
        if (upgradeInfoBeanList == null || upgradeInfoBeanList.size() == 0) {
            return false;
        }

        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
            if (hasHardwareUpdate(upgradeInfoBean)) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when any entry is in the wake-pending status tested by isHardwareToWake.
     */
    public static boolean hasHardwareWaitForWaking(List<UpgradeInfoBean> upgradeInfoBeanList) {
        if (upgradeInfoBeanList == null || upgradeInfoBeanList.size() == 0) {
            return false;
        }

        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
            if (isHardwareToWake(upgradeInfoBean)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isNoNewVersion(UpgradeInfoBean upgradeInfoBean) {
        return upgradeInfoBean != null && UpgradeStatusEnum.to(upgradeInfoBean.getUpgradeStatus()) == UpgradeStatusEnum.NO_UPGRADE;
    }

    public static boolean isNoNewVersionByList(List<UpgradeInfoBean> upgradeInfoBeanList) {
        // An empty list returns false here, even though "every entry matches" would otherwise
        // hold.
        if (upgradeInfoBeanList == null || upgradeInfoBeanList.size() == 0) {
            return false;
        }

        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
            // Example: [NO_UPGRADE, NEW_UPDATE] fails on the second entry and returns false. A
            // null entry also counts as not matching.
            if (!isNoNewVersion(upgradeInfoBean)) {
                return false;
            }
        }

        return true;
    }
}
