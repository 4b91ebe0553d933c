/*
 * Declares the routing calls of the channel: opening a url, asking whether a url can be routed,
 * and opening a device's detail or alarm page, each answering through a success or a fail
 * callback, plus two methods that take an event or a result payload with no callback.
 */
package com.calverex.smart.plugin.tuniroutermanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniroutermanager.bean.AlarmBean;
import com.calverex.smart.plugin.tuniroutermanager.bean.DeviceDetailBean;
import com.calverex.smart.plugin.tuniroutermanager.bean.RouteUsageResult;
import com.calverex.smart.plugin.tuniroutermanager.bean.RouterBean;
import com.calverex.smart.plugin.tuniroutermanager.bean.RouterEvent;
import com.calverex.smart.plugin.tuniroutermanager.bean.RouterResultResponse;

public interface ITUNIRouterManagerSpec {
    void router(RouterBean params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * The answer comes as a RouteUsageResult inside the success callback's result.
     */
    void canIUseRouter(RouterBean params, ITUNIChannelCallback<ThingPluginResult<RouteUsageResult>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void goDeviceDetail(DeviceDetailBean params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void goDeviceAlarm(AlarmBean params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void onRouterEvent(RouterEvent event);

    void onRouterResult(RouterResultResponse resultResponse);
}
