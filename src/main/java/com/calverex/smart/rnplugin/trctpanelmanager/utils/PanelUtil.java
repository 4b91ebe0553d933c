/*
 * Static helpers that connect the panel bridge to app services: building a DeviceBean view of a
 * group, reading the current home and room ids, notifying the homepage of room changes, opening
 * the next panel or the more page, tagging API calls with panel parameters, and forwarding dp
 * changes to the standard group module. Each service is looked up by interface name on every call.
 * When a service is missing, the helper returns 0 or does nothing instead of failing.
 */
package com.calverex.smart.rnplugin.trctpanelmanager.utils;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.bean.PanelParams;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.businessinject.api.bean.SubSpaceBean;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.homepage.api.AbsHomepageService;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.calverex.smart.panel.base.utils.PanelActivityParameterUtil;
import com.calverex.smart.panel.base.utils.TRCTCommonUtil;
import com.calverex.smart.panelcaller.api.AbsPanelCallerService;
import com.calverex.smart.rnplugin.trctstandardgroupmanager.TRCTStandardGroupManager;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.ProductBean;

import java.util.Map;

public class PanelUtil {

    /**
     * Copies a group's fields into a new DeviceBean. The group id becomes the string dev id and
     * online is forced to true. Product and panel config are set only when the device plugin is
     * present and a product matching the id and version is found.
     */
    public static DeviceBean getDeviceBeanInstance(GroupBean data) {
        DeviceBean deviceBean = new DeviceBean();
        IThingDevicePlugin mDevice = PluginManager.service(
                IThingDevicePlugin.class);
        if (null != mDevice) {
            ProductBean productBean = mDevice.getThingSmartDeviceInstance().getProductBeanByVer(data.getProductId(), data.getProductVer());
            deviceBean.setProductBean(productBean);
            if (null != productBean)
                deviceBean.setPanelConfig(productBean.getPanelConfig());
        }
        deviceBean.setDevId(data.getId() + "");
        deviceBean.setDps(data.getDps());
        deviceBean.setIsShare(data.isShare());
        deviceBean.setLocalKey(data.getLocalKey());
        deviceBean.setProductId(data.getProductId());
        deviceBean.setProductVer(data.getProductVer());
        deviceBean.setTime(data.getTime());
        deviceBean.setPv(data.getPv());
        deviceBean.setIsOnline(true);
        deviceBean.setName(data.getName());
        deviceBean.setIconUrl(data.getIconUrl());
        deviceBean.setDpCodes(data.getDpCodes());
        return deviceBean;
    }

    /**
     * Same lookup as getHomeId(); 0 means no relation service is registered.
     */
    public static long getHomeId(Activity activity) {
        AbsRelationService relationService = (AbsRelationService) MicroServiceManager.
                getInstance().findServiceByInterface(AbsRelationService.class.getName());
        return relationService != null ? relationService.getCurrentGid() : 0;
    }

    public static long getHomeId() {
        AbsRelationService relationService = (AbsRelationService) MicroServiceManager.
                getInstance().findServiceByInterface(AbsRelationService.class.getName());
        return relationService != null ? relationService.getCurrentGid() : 0;
    }

    /**
     * Finds the sub-space that holds devId within the current home and returns its space id, or 0
     * when the service or the sub-space is missing.
     */
    public static long getRoomId(String devId) {
        AbsRelationService relationService = (AbsRelationService) MicroServiceManager.
                getInstance().findServiceByInterface(AbsRelationService.class.getName());
        if (relationService != null) {
            long currentGid = relationService.getCurrentGid();
            SubSpaceBean subSpaceBean = InnerDeviceCoreProxy.getSubSpaceByDevice(currentGid, devId);
            if (subSpaceBean != null) {
                return subSpaceBean.getSpaceId();
            }
        }
        return 0;
    }

    public static void addDeviceToRoom(ReactApplicationContext context) {
        AbsHomepageService homepageService = (AbsHomepageService) MicroServiceManager.
                getInstance().findServiceByInterface(AbsHomepageService.class.getName());
        if (homepageService != null) {
            // The homepage callback runs on the React UI queue thread, not on the caller's thread.
            context.runOnUiQueueThread(new Runnable() {
                @Override
                public void run() {
                    homepageService.onRoomRelationChanged();
                }
            });
        }
    }

    public static void gotoNextPanel(final Activity activity, final DeviceBean deviceBean) {
        final AbsPanelCallerService service = (AbsPanelCallerService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsPanelCallerService.class.getName());
        // A missing activity, device or caller service skips navigation without an error.
        if (deviceBean == null || activity == null || service == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                service.goPanel(activity, deviceBean);
            }
        });
    }

    /**
     * Attaches panel parameters to apiParams. The device id is always set, the product id only
     * when the device is cached, and the UI id is parsed from the React context's extra data.
     */
    public static void addPanelParams(ReactApplicationContext context, ApiParams apiParams, String dId) {
        PanelParams.Builder builder = new PanelParams.Builder();
        builder.devId(dId);
        DeviceBean deviceBean = InnerDeviceCoreProxy.getDeviceBean(dId);
        if (deviceBean != null) {
            builder.pid(deviceBean.getProductId());
        }
        String uuId = PanelActivityParameterUtil.getUIID(context.getExtra());
        builder.uiId(uuId);
        apiParams.setPanelParams(builder.build());
    }

    /**
     * 推送指令
     */
    public static void publishDpCode(ReactContext reactContext, Map<String, Object> params) {
        // The event is dropped when the React bridge has no active instance; otherwise the
        // standard group module receives params converted to a WritableMap.
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            TRCTStandardGroupManager trctStandardGroupManager = reactContext.getNativeModule(TRCTStandardGroupManager.class);
            trctStandardGroupManager.onDpCodeChange(TRCTCommonUtil.parseToWritableMap(params));
        }
    }

    public static void gotoMoreActivity(Activity activity, boolean isTasteDeviceMoreClick, int type, String devId, String devName, long groupId) {
        // A true isTasteDeviceMoreClick opens nothing; otherwise the panelAction route receives
        // the more type, device id, group id and name in a Bundle.
        if (!isTasteDeviceMoreClick) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "gotoPanelMore");
            bundle.putInt("extra_panel_more_type", type);
            bundle.putString("extra_panel_dev_id", devId);
            bundle.putLong("extra_panel_group_id", groupId);
            bundle.putString("extra_panel_name", devName);
            UrlRouter.Builder builder = UrlRouter.makeBuilder(activity, "panelAction", bundle);
            UrlRouter.execute(builder);
        }
    }
}
