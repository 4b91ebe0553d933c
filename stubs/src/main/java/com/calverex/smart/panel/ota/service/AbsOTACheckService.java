// Stand-in for the platform's firmware check service (com.calverex.smart.panel.ota.service.AbsOTACheckService):
// the app's OTACheckService implements it.
package com.calverex.smart.panel.ota.service;

import android.app.Activity;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsOTACheckService extends MicroService {
    public abstract void autoCheck(Activity activity, String devId);

    public abstract void check(android.content.Context context, String devId, com.calverex.smart.panel.ota.api.IOTACheckResult resultCallback);
}
