// Stand-in for the platform's device panel service interface (com.calverex.smart.panelcaller.api.AbsPanelCallerService);
// MicroServiceManager's table names its implementation in the app.
package com.calverex.smart.panelcaller.api;

import android.app.Activity;
import android.os.Bundle;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.sdk.bean.DeviceBean;

public abstract class AbsPanelCallerService extends MicroService {
    public abstract void goPanel(Activity activity, DeviceBean deviceBean);

    public abstract void goPanel(Activity activity, DeviceBean deviceBean, Bundle extraBundle);
}
