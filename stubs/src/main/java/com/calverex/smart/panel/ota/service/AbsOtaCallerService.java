// Stand-in for the platform OTA api's caller service (com.calverex.smart.panel.ota.service.AbsOtaCallerService):
// the members the firmware update pages call; the table names the panel's OtaCallerService.
package com.calverex.smart.panel.ota.service;

import android.app.Activity;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsOtaCallerService extends MicroService {
    /** Whether a listener takes over what a forced upgrade does on leaving. */
    public abstract boolean hasObserver();

    public abstract void notifyForceUpgradeBehavior(Activity activity);

    public abstract boolean isSupportUpgrade(String devId);

    public abstract void goFirmwareUpgrade(android.content.Context context, String devId);

    public abstract void goFirmwareUpgrade(android.content.Context context, String devId, boolean isNight);

    public abstract void goFirmwareUpgradeWithCheck(android.content.Context context, String devId, boolean isNight);

    public abstract void setOtaBehaviorListener(com.calverex.smart.panel.ota.api.IOtaBehaviorListener listener);
}
