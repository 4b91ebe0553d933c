// Stand-in for the platform panel bundle download (com.calverex.stencil.global.model.ThingUIDownloadManager): the stand-in host needs no bundles.
package com.calverex.stencil.global.model;

import com.calverex.smart.sdk.bean.DeviceBean;

public class ThingUIDownloadManager {
    private static final ThingUIDownloadManager INSTANCE = new ThingUIDownloadManager();

    public static ThingUIDownloadManager getInstance() {
        return INSTANCE;
    }

    public void startDownloader(DeviceBean deviceBean, long groupId, int type, String phase, String appRNVersion) {
    }

    public void startDownloader(String devId, long groupId, int type, String uiid, String uiVersion, String appRnVersion, String uiType, String phase) {
    }

    public void startDownloader(int type, String uiid, String uiVersion, String appRnVersion, String uiType, String phase) {
    }
}
