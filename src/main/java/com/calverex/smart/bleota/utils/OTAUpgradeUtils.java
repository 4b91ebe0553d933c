/*
 * Answers upgrade questions about a Bluetooth device's firmware list by converting it to
 * UpgradeInfoBean and asking FirmwareUtils, plus OtaDataWrapper for whether the device stays
 * controllable. Each public call converts the list again on its own.
 */
package com.calverex.smart.bleota.utils;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.ota.ui.kit.util.OtaDataWrapper;
import com.calverex.smart.panel.firmware.utils.FirmwareUtils;

import java.util.List;

/** A Bluetooth device's firmware list read by the firmware rules of the other upgrades. */
public final class OTAUpgradeUtils {
    private OTAUpgradeUtils() {
    }

    /**
     * The JSON round trip copies fields by matching names. Fields without a counterpart in
     * UpgradeInfoBean are dropped.
     */
    private static List<UpgradeInfoBean> asFirmware(List<BLEUpgradeBean> beans) {
        return JSON.parseArray(JSON.toJSONString(beans), UpgradeInfoBean.class);
    }

    /** Upgrading now, and the device can't be used meanwhile. */
    public static boolean isBleUpgradingWithoutControl(List<BLEUpgradeBean> beans) {
        List<UpgradeInfoBean> firmware = asFirmware(beans);
        // The list is converted once and shared by both checks. The result is true only while an
        // upgrade runs and the list is not controllable.
        return FirmwareUtils.isHardwareUpdatingByList(firmware) && !OtaDataWrapper.isControllable(firmware);
    }

    public static boolean isHasUpgrading(List<BLEUpgradeBean> beans) {
        return FirmwareUtils.isHardwareUpdatingByList(asFirmware(beans));
    }

    public static boolean isForceUpgrade(List<BLEUpgradeBean> beans) {
        return FirmwareUtils.isHardwareForceByList(asFirmware(beans));
    }

    public static boolean isRemindUpgrade(List<BLEUpgradeBean> beans) {
        return FirmwareUtils.isHardwareRemindByList(asFirmware(beans));
    }
}
