/*
 * Declares the bridge calls for reporting analytics events: a one-shot event, a begin, track and
 * end sequence for a custom event, and numbered link points. Each call takes an options bean plus
 * a success and a failure callback, and reports its outcome by invoking one of them rather than by
 * returning a value. In the implementation shown, beginEvent, trackEvent and endEvent pass the
 * same identifier field of TrackEventBean to the stat service, so that identifier ties the three
 * calls of one event together.
 */
package com.calverex.smart.plugin.tuniapmmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniapmmanager.bean.EventBean;
import com.calverex.smart.plugin.tuniapmmanager.bean.EventLinkBean;
import com.calverex.smart.plugin.tuniapmmanager.bean.TrackEventBean;

public interface ITUNIAPMManagerSpec {

    // event 指定 任意 event name event params
    void event(
        EventBean options,
        ITUNIChannelCallback<ThingPluginResult> sucCallback,
        ITUNIChannelCallback<ThingPluginResult> failCallback
    );

    // beginEvent 指定一个自定义事件ID
    void beginEvent(
        TrackEventBean options,
        ITUNIChannelCallback<ThingPluginResult> sucCallback,
        ITUNIChannelCallback<ThingPluginResult> failCallback
    );

    // trackEvent 向事件添加数据
    void trackEvent(
        TrackEventBean options,
        ITUNIChannelCallback<ThingPluginResult> sucCallback,
        ITUNIChannelCallback<ThingPluginResult> failCallback
    );

    //endEvent 完成一个事件
    void endEvent(
        TrackEventBean options,
        ITUNIChannelCallback<ThingPluginResult> sucCallback,
        ITUNIChannelCallback<ThingPluginResult> failCallback
    );

    //eventLink
    void eventLink(
        EventLinkBean options,
        ITUNIChannelCallback<ThingPluginResult> sucCallback,
        ITUNIChannelCallback<ThingPluginResult> failCallback
    );

}
