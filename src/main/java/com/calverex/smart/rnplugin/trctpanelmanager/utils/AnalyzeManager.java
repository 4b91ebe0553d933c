/*
 * Collects dp strings recorded after a publish and after a put, and decides whether to launch a
 * comment guide. googleComment proceeds only when a remote config switch is on, the home has at
 * least one own or shared device, and both recorded lists hold the same items. It then looks up
 * the comment service and starts the guide with type 1. The lists only grow, and nothing here
 * clears them.
 */
package com.calverex.smart.rnplugin.trctpanelmanager.utils;

import android.os.Bundle;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.google.comment.api.ThingGoogleCommentService;
import com.calverex.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.thingtangramapi.TangramApiService;

import java.util.ArrayList;
import java.util.List;

public class AnalyzeManager {

    private final List<String> mPublishDps = new ArrayList<>();

    private final List<String> mPutDps = new ArrayList<>();

    public void addPublishSuccessDps(String dps) {
        mPublishDps.add(dps);
    }

    public void addPutSuccessDps(String dps) {
        mPutDps.add(dps);
    }

    public void googleComment(long homeId) {
        if (!isReport() || !hasEnoughDevices(homeId)) return;
        if (checkContentEqual(mPublishDps, mPutDps)) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            ThingGoogleCommentService comment = (ThingGoogleCommentService) MicroContext.getServiceManager().findServiceByInterface(ThingGoogleCommentService.class.getName());
            if (null != comment) {
                comment.LaunchGoogleCommentGuide(ThingSdk.getApplication().getApplicationContext(), bundle);
            }
        }
    }

    private boolean hasEnoughDevices(long homeId) {
        if (homeId == 0) return false;
        int deviceCount = 0;
        List<DeviceBean> deviceBeans = InnerDeviceCoreProxy.getDeviceListByGid(homeId);
        if (null != deviceBeans) deviceCount += deviceBeans.size();
        List<DeviceBean> shareDeviceBeans = InnerDeviceCoreProxy.getShareDeviceListByGid(homeId);
        if (null != shareDeviceBeans) deviceCount += shareDeviceBeans.size();
        return deviceCount >= 1;
    }

    private boolean isReport() {
        TangramApiService service = (TangramApiService) MicroContext.getServiceManager().findServiceByInterface(TangramApiService.class.getName());
        if (null != service) {
            // A missing service or a missing key both read as false, so the guide stays off unless
            // the config turns it on.
            return service.path("googleComment:config").valueBoolean("deviceControlSwitch", false);
        }
        return false;
    }

    /**
     * Compares the two lists as sets after a size check. Either list empty gives false, and
     * ["a","a","b"] against ["a","b","b"] passes because the sizes match and each item appears in
     * the other list, so counts are ignored.
     */
    private boolean checkContentEqual(List<String> publish, List<String> put) {
        if (publish.isEmpty() || put.isEmpty()) return false;
        if (publish.size() != put.size()) return false;
        boolean contains = true;
        for (String p : publish) {
            if (!put.contains(p)) {
                contains = false;
                break;
            }
        }
        if (!contains) return false;
        for (String p : put) {
            if (!publish.contains(p)) {
                contains = false;
                break;
            }
        }
        return contains;
    }

}
