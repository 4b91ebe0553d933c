// Stand-in for the platform panel launcher (com.calverex.smart.panelcaller.manager.WaitForGroupDataManager).
package com.calverex.smart.panelcaller.manager;

import android.app.Activity;
import android.os.Bundle;

import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.panelcaller.api.AbsPanelCallerService;
import com.calverex.smart.sdk.bean.GroupBean;

public class WaitForGroupDataManager extends AbsWaitForDataManager {
    private final long groupId;
    private final AbsPanelCallerService service;
    private final boolean isManageMode;

    public WaitForGroupDataManager(long groupId, AbsPanelCallerService service, boolean isManageMode) {
        this.groupId = groupId;
        this.service = service;
        this.isManageMode = isManageMode;
    }

    private GroupBean group() {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(groupId);
    }

    @Override
    public boolean isDataExist() {
        return group() != null;
    }

    @Override
    public void goPanel(Activity activity, Bundle bundle) {
        service.goPanel(activity, group(), isManageMode, bundle);
    }
}
