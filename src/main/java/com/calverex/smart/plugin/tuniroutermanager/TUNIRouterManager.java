/*
 * Plugin that opens app routes from URLs, opens device panel and alarm pages, and passes route
 * results and alarm timer updates back to the container as events. router checks that the URL's
 * host maps to a registered module app, remembers the URL in currentUrl, and launches it with
 * routerReqCode. When that activity returns RESULT_OK, onActivityResult sends currentUrl and the
 * returned extras as an onRouterResult event. The constructor registers on the SDK event bus so
 * that onEvent receives alarm timer updates, and onContainerDestroy unregisters it. Both event
 * senders do nothing once the container context is gone.
 */
package com.calverex.smart.plugin.tuniroutermanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.framework.app.ModuleAppManager;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniroutermanager.bean.AlarmBean;
import com.calverex.smart.plugin.tuniroutermanager.bean.DeviceDetailBean;
import com.calverex.smart.plugin.tuniroutermanager.bean.RouteUsageResult;
import com.calverex.smart.plugin.tuniroutermanager.bean.RouterBean;
import com.calverex.smart.plugin.tuniroutermanager.bean.RouterEvent;
import com.calverex.smart.plugin.tuniroutermanager.bean.RouterResultResponse;
import com.calverex.smart.plugin.tuniroutermanager.util.DeviceDetailUtil;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.stencil.event.AlarmTimerEvent;
import com.calverex.stencil.event.type.AlarmTimerEventModel;

/**
 * thing 路由插件
 *
 */
public class TUNIRouterManager extends ThingBaseUniPlugin implements ITUNIRouterManagerSpec, AlarmTimerEvent {

    /**
     * Request code that router passes to UrlRouter.execute; onActivityResult handles only results
     * that carry this code.
     */
    private int routerReqCode = 10001;
    //当前交易的URL
    private String currentUrl;

    /**
     * Registering here lets onEvent receive alarm timer updates; onContainerDestroy undoes it when
     * the container ends.
     */
    public TUNIRouterManager(TUNIContext iTUNIContext) {
        super(iTUNIContext);
        ThingBaseSdk.getEventBus().register(this);
    }

    @Override
    public void router(RouterBean params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // A null bean or an empty url fails with LACK_OF_PARAM, and nothing is launched.
        if (params == null || TextUtils.isEmpty(params.url)) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        String url = params.url;

        // A URL whose host has no module app is rejected before currentUrl is touched.
        if (!canIUseRouter(url)) {
            // 不能正常使用的路由
            TUNIResultUtil.error(fail, TUNIPluginError.BASEKIT_ROUTE_CAN_NOT_USED);
            return;
        }
        // Stored after validation, so a rejected url does not replace the url reported by a later
        // onActivityResult.
        currentUrl = params.url;

        // A URL whose scheme the router does not accept gets the router's own scheme in front; for
        // example, if panel/home is rejected, it is sent as <router scheme>://panel/home.
        if (!UrlRouter.isSchemeSupport(Uri.parse(url).getScheme())) {
            url = String.format("%s://%s", UrlRouter.getScheme(), url);
        }
        // Success is reported as soon as the route is launched; the page's own result arrives
        // later through onActivityResult.
        UrlRouter.execute(getUniContext().getActivity(), url, null, routerReqCode);
        TUNIResultUtil.success(success);
    }

    /**
     * Runs the same host check as router without launching anything, and reports the boolean in a
     * RouteUsageResult.
     */
    @Override
    public void canIUseRouter(RouterBean params, ITUNIChannelCallback<ThingPluginResult<RouteUsageResult>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (params == null || TextUtils.isEmpty(params.url)) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        RouteUsageResult result = new RouteUsageResult();
        result.result = canIUseRouter(params.url);
        TUNIResultUtil.success(success, result);
    }

    /**
     * The URL is usable only when ModuleAppManager finds a module app for its host.
     */
    private boolean canIUseRouter(String params) {
        String target = getHost(params);
        return ModuleAppManager.getInstance().getModuleAppByTarget(target) != null;
    }

    /**
     * get host
     */
    private String getHost(String url) {
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(uri.getScheme())) {
            return url.contains("/") ? url.substring(0, url.indexOf("/")) : url;
        }
        return uri.getHost();
    }

    @Override
    @Deprecated
    public void goDeviceDetail(DeviceDetailBean params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {

        // An empty groupId selects the device path; otherwise the group path is used. Each path
        // reads the name and menu type from the cached bean.
        Bundle bundle = new Bundle();
        String name;
        bundle.putString("action", "gotoPanelMore");
        Bundle extraBundle = getUniContext().getExtraBundle();
        if (TextUtils.isEmpty(params.groupId)) {
            DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(params.deviceId);
            if (deviceBean == null) {
                // An unknown device or group is reported through fail.
                TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
                return;
            }
            name = deviceBean.getName();
            bundle.putString("extra_panel_dev_id", params.deviceId);
            // The menu type comes from DeviceDetailUtil, which combines the container's extra
            // bundle with the device bean.
            bundle.putInt("extra_panel_more_type", DeviceDetailUtil.getMenuType(extraBundle, deviceBean));
        } else {
            // groupId is non-empty here, so the -1 fallback is never used; a non-numeric id such
            // as "abc" throws NumberFormatException instead of reaching fail.
            long gid = Long.parseLong(params.groupId != null ? params.groupId : "-1");
            GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(gid);
            if (groupBean == null) {
                TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
                return;
            }
            name = groupBean.getName();
            bundle.putLong("extra_panel_group_id", gid);
            bundle.putInt("extra_panel_more_type", DeviceDetailUtil.getMenuType(extraBundle, groupBean));
        }

        bundle.putString("extra_panel_name", name);
        // Opens the panelAction route with the action, the id, the menu type and the name in the
        // bundle.
        UrlRouter.execute(UrlRouter.makeBuilder(getUniContext().getActivity(), "panelAction", bundle));
        TUNIResultUtil.success(success);
    }

    @Override
    @Deprecated
    public void goDeviceAlarm(AlarmBean params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {

        Bundle bundle = new Bundle();
        // Without a group, deviceId fills both the gateway and device extras. A group goes as
        // extra_group_id, as the group panels send it; an unknown group is reported through fail.
        if (TextUtils.isEmpty(params.groupId)) {
            bundle.putString("extra_gwid", params.deviceId);
            bundle.putString("extra_devid", params.deviceId);
        } else {
            // As in goDeviceDetail, a non-numeric groupId throws NumberFormatException here rather
            // than calling fail.
            long id = Long.parseLong(params.groupId != null ? params.groupId : "-1");
            GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(id);
            if (groupBean == null) {
                TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
                return;
            }
            bundle.putLong("extra_group_id", id);
        }

        // The dp data is always sent as a JSON string under extra_dp, whichever alarm route is
        // chosen.
        bundle.putString("extra_dp", JSON.toJSONString(params.data));
        // Without a category the plain alarm route opens. With one, newAlarm also receives the
        // filter flag, the task name, a repeat mode (0 when repeat is null) and an optional title
        // colour.
        if (TextUtils.isEmpty(params.category)) {
            UrlRouter.execute(UrlRouter.makeBuilder(getUniContext().getActivity(), "alarm", bundle));
        } else {
            bundle.putBoolean("enableFilter", params.enableFilter);
            bundle.putString("extra_task_name", params.category);
            bundle.putInt("extra_repeat_mode", params.repeat == null ? 0 : params.repeat.intValue());

            if (params.timerConfig != null) {
                // Color.parseColor takes strings like #RRGGBB, so a background it cannot parse
                // throws IllegalArgumentException.
                bundle.putInt("extra_title_background_color", Color.parseColor(params.timerConfig.background));
            }
            UrlRouter.execute(UrlRouter.makeBuilder(getUniContext().getActivity(), "newAlarm", bundle));
        }
        // Success is reported once the route is launched.
        TUNIResultUtil.success(success);
    }

    /**
     * Each alarm timer update is sent on as an onDeviceAlarmUpdate router event that carries the
     * alarm timer bean.
     */
    @Override
    public void onEvent(AlarmTimerEventModel model) {
        RouterEvent routerEvent = new RouterEvent();
        routerEvent.bizEventName = "onDeviceAlarmUpdate";
        routerEvent.bizEventData = model.getAlarmTimerBean();
        onRouterEvent(routerEvent);
    }

    @Override
    public void onRouterEvent(RouterEvent event) {
        // Events are dropped once the container context is null.
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIRouterManager.onRouterEvent", event);
        }
    }

    /**
     * 需要回传当前的URL
     */
    @Override
    public void onRouterResult(RouterResultResponse resultResponse) {
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIRouterManager.onRouterResult", resultResponse);
        }
    }

    /**
     * Undoes the constructor's registration, so that no alarm events arrive after the container is
     * gone.
     */
    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();
        ThingBaseSdk.getEventBus().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes are ignored. The URL reported is the last one
        // router accepted, so two router calls before a result report the second URL.
        if (requestCode == routerReqCode && resultCode == Activity.RESULT_OK) {
            RouterResultResponse routerResultResponse = new RouterResultResponse();
            routerResultResponse.url = currentUrl;
            // With no result Intent, the response carries only the URL and leaves data unset.
            if (data != null) {
                Bundle bundle = data.getExtras();
                routerResultResponse.data = DeviceDetailUtil.bundleToJsonString(bundle);
            }
            onRouterResult(routerResultResponse);
        }
    }
}
