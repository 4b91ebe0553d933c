// Stand-in for the platform panel launcher (com.calverex.smart.panelcaller.manager.WaitForDevDataManager).
package com.calverex.smart.panelcaller.manager;

import android.app.Activity;
import android.os.Bundle;

import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.panelcaller.api.AbsPanelCallerService;
import com.calverex.smart.sdk.bean.DeviceBean;

public class WaitForDevDataManager extends AbsWaitForDataManager {
    private final String devId;
    private final AbsPanelCallerService service;

    public WaitForDevDataManager(String devId, AbsPanelCallerService service) {
        this.devId = devId;
        this.service = service;
    }

    private DeviceBean device() {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
    }

    @Override
    public boolean isDataExist() {
        return device() != null;
    }

    @Override
    public void goPanel(Activity activity, Bundle bundle) {
        service.goPanel(activity, device(), bundle);
    }
}
