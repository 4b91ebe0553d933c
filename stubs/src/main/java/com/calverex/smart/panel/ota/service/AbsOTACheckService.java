// Stand-in for the platform's firmware check service (com.calverex.smart.panel.ota.service.AbsOTACheckService):
// the app's OTACheckService implements it.
package com.calverex.smart.panel.ota.service;

import android.app.Activity;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsOTACheckService extends MicroService {
    public void autoCheck(Activity activity, String devId) {
        autoCheck((android.content.Context) activity, devId);
    }

    /** Checks a device's firmware on its own and offers an update the device has (or hands the result to the callback). */
    public abstract void autoCheck(android.content.Context context, String devId);

    public abstract void autoCheck(android.content.Context context, String devId, com.calverex.smart.panel.ota.api.IOTACheckResult checkResult);

    public abstract void autoCheck(android.content.Context context, String devId, com.calverex.smart.panel.ota.api.IOTACheckResult checkResult, boolean isNight);

    /** Checks a device's firmware at the user's asking and opens its upgrade page. */
    public abstract void check(android.content.Context context, String devId);

    public abstract void check(android.content.Context context, String devId, boolean isNight);

    public abstract void checkHomeFirmwares(String homeId, com.calverex.smart.sdk.api.IThingDataCallback<com.calverex.smart.panel.ota.enums.HomeUpgradeStatus> callback);

    public abstract void fetchHomeFirmwares(String homeId, com.calverex.smart.sdk.api.IThingDataCallback<java.util.List<com.calverex.smart.device.ota.bean.UpgradeDevListBean.UpgradeDeviceBean>> callback);

    public abstract void check(android.content.Context context, String devId, com.calverex.smart.panel.ota.api.IOTACheckResult resultCallback);
}
