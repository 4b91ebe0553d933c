/*
 * Looks up the panel caller service in the micro-service registry by its interface class name,
 * then asks it to open the panel for the given device.
 */
package com.ps.lib.panel;

import android.app.Activity;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.panelcaller.api.AbsPanelCallerService;
import com.calverex.smart.sdk.bean.DeviceBean;

public class OpenPanelManage {
    public static void openPanel(Activity activity, DeviceBean deviceBean) {
        AbsPanelCallerService service = (AbsPanelCallerService) MicroContext.getServiceManager().findServiceByInterface(AbsPanelCallerService.class.getName());
        service.goPanel(activity, deviceBean);
    }
}
