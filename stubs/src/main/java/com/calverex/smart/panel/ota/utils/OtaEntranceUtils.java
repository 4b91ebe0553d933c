// Stand-in for the platform OTA api's entrance (com.calverex.smart.panel.ota.utils.OtaEntranceUtils): the
// firmware details page of a device, opened through the app's OTA caller service.
package com.calverex.smart.panel.ota.utils;

import android.content.Context;

import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.panel.ota.service.AbsOtaCallerService;

public class OtaEntranceUtils {
    public static void navigateToOtaDetails(Context context, String devId, boolean isNight) {
        AbsOtaCallerService service = (AbsOtaCallerService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsOtaCallerService.class.getName());
        if (service != null) {
            service.goFirmwareUpgrade(context, devId, isNight);
        }
    }
}
