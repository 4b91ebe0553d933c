package com.calverex.smart.panel.newota.utils;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.panel.firmware.utils.FirmwareUtils;
import com.calverex.smart.panel.ota.enums.OTACheckStatusEnum;
import com.calverex.smart.panel.ota.service.AbsOtaCallerService;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * What a firmware check may look at, and what its firmware list means.
 */
public class OTACheckUtils {

    /** A device is checked only when it can be upgraded at all (the OTA caller service's rule). */
    public static boolean supportUpgradeCheck(String devId) {
        AbsOtaCallerService service = (AbsOtaCallerService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsOtaCallerService.class.getName());
        return service != null && service.isSupportUpgrade(devId);
    }

    /**
     * The state of a device's firmware list: an upgrade running, then one waiting for the device to
     * wake, then one offered; otherwise nothing new.
     */
    public static OTACheckStatusEnum getOTACheck(List<UpgradeInfoBean> upgradeInfoBeans) {
        if (FirmwareUtils.isHardwareUpdatingByList(upgradeInfoBeans)) {
            return OTACheckStatusEnum.UPDATING;
        }
        if (FirmwareUtils.hasHardwareWaitForWaking(upgradeInfoBeans)) {
            return OTACheckStatusEnum.WAIT_FOR_WAKING;
        }
        if (FirmwareUtils.hasHardwareUpdateByList(upgradeInfoBeans)) {
            return OTACheckStatusEnum.READY;
        }
        return OTACheckStatusEnum.NO_NEW_VERSION;
    }

    /** A sub-device whose gateway is elected among several (a Thread sub-device): its upgrade waits for the election. */
    public static boolean isSubOfDynamicGateway(DeviceBean bean) {
        return bean.isThreadSubDev();
    }
}
