// Stand-in for the platform panel launcher (com.calverex.smart.panelcaller.utils.StatePanelReportPre): usage statistics, which go nowhere here.
package com.calverex.smart.panelcaller.utils;

import com.calverex.smart.sdk.bean.ProductBean;

public class StatePanelReportPre {
    private static final StatePanelReportPre INSTANCE = new StatePanelReportPre();

    public static StatePanelReportPre getInstance() {
        return INSTANCE;
    }

    public void eventDevicePanelOpen(String gid, String devId, long groupId, String miniAppId, String uiid, ProductBean productBean) {
    }
}
