/*
 * Classifies firmware upgrade records. Each single-record predicate maps the raw status code or
 * type code of an UpgradeInfoBean through UpgradeStatusEnum.to or UpgradeTypeEnum.to and compares
 * the result with one constant; a null bean gives false. Most ByList variants scan a list and
 * return true at the first element that matches. isNoNewVersionByList works the other way and
 * needs every element to report no upgrade. Status and type are separate fields, so one record can
 * match a status predicate and a type predicate at once. No state is kept between calls.
 */
package com.calverex.smart.panel.firmware.utils;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.ota.ui.kit.bean.UpgradeStatusEnum;
import com.calverex.smart.ota.ui.kit.bean.UpgradeTypeEnum;

import java.util.List;

public final class FirmwareUtils {
    /**
     * Private because the class holds only static predicates and is never instantiated.
     */
    private FirmwareUtils() {
    }

    public static boolean isHardwareUpdating(UpgradeInfoBean upgradeBean) {
        return upgradeBean != null
                && UpgradeStatusEnum.to(upgradeBean.getUpgradeStatus()) == UpgradeStatusEnum.UPGRADING;
    }

    public static boolean isHardwareForced(UpgradeInfoBean upgradeInfoBean) {
        return upgradeInfoBean != null
                && UpgradeTypeEnum.to(upgradeInfoBean.getUpgradeType()) == UpgradeTypeEnum.HAS_FORCE_UPGRADE;
    }

    public static boolean isHardwareRemind(UpgradeInfoBean upgradeInfoBean) {
        return upgradeInfoBean != null
                && UpgradeTypeEnum.to(upgradeInfoBean.getUpgradeType()) == UpgradeTypeEnum.HAS_REMIND_UPGRADE;
    }

    /***
     * Used for NB Device
     */
    @Deprecated
    public static boolean isNBDeviceState(UpgradeInfoBean upgradeInfoBean) {
        // Tests the same status constant as isHardwareToWake, so both give the same answer for
        // every bean.
        return upgradeInfoBean != null &&
                UpgradeStatusEnum.to(upgradeInfoBean.getUpgradeStatus()) == UpgradeStatusEnum.HAS_SEND_COMMAND_FOR_NB_DEVICE;
    }

    /***
     * Used for NB Device
     */
    @Deprecated
    public static boolean isNBDeviceStateByList(List<UpgradeInfoBean> beans) {
        // A null or empty list returns false before the loop starts.
        if (beans == null || beans.size() == 0) {
            return false;
        }
        boolean isNBDeviceState = false;
        for (UpgradeInfoBean info : beans) {
            if (isNBDeviceState(info)) {
                isNBDeviceState = true;
                break;
            }
        }
        return isNBDeviceState;
    }

    public static boolean isHardwareRemindByList(List<UpgradeInfoBean> beans) {
        if (beans == null || beans.size() == 0) {
            return false;
        }
        boolean isRemind = false;
        for (UpgradeInfoBean info : beans) {
            // Entries with a raw status of 0 are skipped even when their type is remind.
            // getUpgradeStatus is called before isHardwareRemind's null check, so every element
            // must be non-null.
            if (info.getUpgradeStatus() != 0 && isHardwareRemind(info)) {
                isRemind = true;
                break;
            }
        }
        return isRemind;
    }

    public static boolean isHardwareUpdatingByList(List<UpgradeInfoBean> beans) {
        if (beans == null || beans.size() == 0) {
            return false;
        }
        boolean isRemind = false;
        for (UpgradeInfoBean info : beans) {
            if (isHardwareUpdating(info)) {
                isRemind = true;
                break;
            }
        }
        return isRemind;
    }

    public static boolean isHardwareForceByList(List<UpgradeInfoBean> beans) {
        if (beans == null || beans.size() == 0) {
            return false;
        }
        boolean isForce = false;
        for (UpgradeInfoBean info : beans) {
            if (isHardwareForced(info)) {
                isForce = true;
                break;
            }
        }
        return isForce;
    }

    public static boolean isHardwareCheck(UpgradeInfoBean upgradeInfoBean) {
        return upgradeInfoBean != null &&
                UpgradeTypeEnum.to(upgradeInfoBean.getUpgradeType()) == UpgradeTypeEnum.HAS_CHECK_UPGRADE;
    }

    /**
     * There is no guard here, so beans must be non-null. An empty list returns false because the
     * loop never runs.
     */
    public static boolean isHardwareCheckByList(List<UpgradeInfoBean> beans) {
        boolean isCheck = false;
        for (UpgradeInfoBean info : beans) {
            if (isHardwareCheck(info)) {
                isCheck = true;
                break;
            }
        }
        return isCheck;
    }

    /**
     * True only for the NEW_UPDATE status. The type field is not read.
     */
    public static boolean hasHardwareUpdate(UpgradeInfoBean upgradeInfoBean) {
        return upgradeInfoBean != null &&
                UpgradeStatusEnum.to(upgradeInfoBean.getUpgradeStatus()) == UpgradeStatusEnum.NEW_UPDATE;
    }

    /***
     * Used for NB device
     */
    public static boolean isHardwareToWake(UpgradeInfoBean upgradeInfoBean) {
        // A record is waiting to be woken when its status is HAS_SEND_COMMAND_FOR_NB_DEVICE.
        return upgradeInfoBean != null &&
                UpgradeStatusEnum.to(upgradeInfoBean.getUpgradeStatus()) == UpgradeStatusEnum.HAS_SEND_COMMAND_FOR_NB_DEVICE;
    }

    public static boolean hasHardwareUpdateByList(List<UpgradeInfoBean> beans) {
        if (beans == null || beans.size() == 0) {
            return false;
        }
        boolean hasUpdate = false;
        for (UpgradeInfoBean info : beans) {
            if (hasHardwareUpdate(info)) {
                hasUpdate = true;
                break;
            }
        }
        return hasUpdate;
    }

    /***
     * Used for NB device, need to wake it up first
     */
    public static boolean hasHardwareWaitForWaking(List<UpgradeInfoBean> beans) {
        if (beans == null || beans.size() == 0) {
            return false;
        }
        boolean hasHardwareWaiting = false;
        for (UpgradeInfoBean info : beans) {
            if (isHardwareToWake(info)) {
                hasHardwareWaiting = true;
                break;
            }
        }
        return hasHardwareWaiting;
    }

    /***
     * There is no new version.
     */
    public static boolean isNoNewVersion(UpgradeInfoBean upgradeInfoBean) {
        return upgradeInfoBean != null &&
                UpgradeStatusEnum.to(upgradeInfoBean.getUpgradeStatus()) == UpgradeStatusEnum.NO_UPGRADE;
    }

    /**
     * An empty or null list returns false here, not the vacuous true that the loop would give.
     */
    public static boolean isNoNewVersionByList(List<UpgradeInfoBean> beans) {
        if (beans == null || beans.size() == 0) {
            return false;
        }
        // Starts as true and flips at the first element that is not NO_UPGRADE. For example,
        // [NO_UPGRADE, NEW_UPDATE] gives false, and a null element also gives false.
        boolean isNoNewVersion = true;
        for (UpgradeInfoBean info : beans) {
            if (!isNoNewVersion(info)) {
                isNoNewVersion = false;
                break;
            }
        }
        return isNoNewVersion;
    }
}
