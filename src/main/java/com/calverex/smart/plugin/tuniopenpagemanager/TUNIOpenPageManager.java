/*
 * Each public call checks its input and either answers an error through fail and stops, or starts
 * an Android intent and answers success. Most launches go through start, which needs a live
 * activity and turns ActivityNotFoundException into INTERNAL_ERROR. The three panel calls share
 * goPanel, which looks up the device or group in the device cache and hands it to the panel caller
 * service. The static CHANNELS map is shared by every instance in the process. registerChannel
 * adds this instance under an event name, emitChannel calls onReceiveMessage on each instance
 * registered under that name, and onContainerDestroy removes the instance from every name.
 */
package com.calverex.smart.plugin.tuniopenpagemanager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.panelcaller.api.AbsPanelCallerService;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniopenpagemanager.bean.ActivityResultBean;
import com.calverex.smart.plugin.tuniopenpagemanager.bean.CanOpenThirdAppBean;
import com.calverex.smart.plugin.tuniopenpagemanager.bean.EventChannelMessageParams;
import com.calverex.smart.plugin.tuniopenpagemanager.bean.EventChannelParams;
import com.calverex.smart.plugin.tuniopenpagemanager.bean.EventEmitChannelParams;
import com.calverex.smart.plugin.tuniopenpagemanager.bean.EventOffChannelParams;
import com.calverex.smart.plugin.tuniopenpagemanager.bean.OpenDefaultBrowserUrlBean;
import com.calverex.smart.plugin.tuniopenpagemanager.bean.PanelBean;
import com.calverex.smart.plugin.tuniopenpagemanager.bean.PanelParams;
import com.calverex.smart.plugin.tuniopenpagemanager.bean.PreloadPanelParams;
import com.calverex.smart.plugin.tuniopenpagemanager.bean.SettingPageBean;
import com.calverex.smart.plugin.tuniopenpagemanager.bean.ThirdAppBean;
import com.calverex.smart.plugin.tuniopenpagemanager.bean.WebViewBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.ps.app.lib.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Opening pages from a mini-app: the phone's settings and browser, other apps, the app's web page,
 * device and group panels through the panel launcher, the page's result, and event channels between
 * the mini-app pages that are open.
 */
public class TUNIOpenPageManager extends ThingBaseUniPlugin implements ITUNIOpenPageManagerSpec {

    /** The pages listening on each event channel. */
    private static final Map<String, List<TUNIOpenPageManager>> CHANNELS = new HashMap<>();

    public TUNIOpenPageManager(TUNIContext context) {
        super(context);
    }

    /** Starts the page from the mini-app's page; false when there is no page or nothing opens it. */
    private boolean start(Intent intent, ITUNIChannelCallback<ThingPluginResult> fail) {
        Activity activity = getActivity();
        if (activity == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID);
            return false;
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // No installed app handles the intent, so the error is answered through fail instead
            // of escaping to the caller.
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, e.getMessage());
            return false;
        }
    }

    /** The app's own page in the phone's settings. */
    @Override
    public void openAppSystemSettingPage(SettingPageBean params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // The package name comes from the context, so without a context no settings uri can be
        // built.
        if (getContext() == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.CONTEXT_IS_INVALID);
            return;
        }
        // The uri package:<this app's id> makes the details screen open for this app rather than
        // for another one.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getContext().getPackageName(), null));
        if (start(intent, fail)) {
            TUNIResultUtil.success(success);
        }
    }

    /** A http or https page in the app's web page. */
    @Override
    public void openInnerH5(WebViewBean params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // A null url, a url without a scheme, or any other scheme such as file is refused with
        // INCORRECT_PARAM. The comparison is exact, so only lower-case http and https pass.
        String scheme = params.url == null ? null : Uri.parse(params.url).getScheme();
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM, "url");
            return;
        }
        if (getActivity() == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        // Success is answered as soon as skip returns, without waiting for the page to load.
        WebViewActivity.skip(getActivity(), params.url);
        TUNIResultUtil.success(success);
    }

    /** A settings page of the phone by its kind: Bluetooth, WiFi, Location, Notification, or the settings' home. */
    @Override
    public void openSystemSettingPage(SettingPageBean params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        String action;
        // The kind is lower-cased, so "WiFi" and "wifi" match, and a null kind becomes "", which
        // opens the settings' home. Example: "Bluetooth" gives ACTION_BLUETOOTH_SETTINGS, while
        // "nfc" falls to the default and is refused.
        String type = params.type == null ? "" : params.type.toLowerCase();
        switch (type) {
            case "bluetooth":
                action = Settings.ACTION_BLUETOOTH_SETTINGS;
                break;
            case "wifi":
                action = Settings.ACTION_WIFI_SETTINGS;
                break;
            case "location":
                action = Settings.ACTION_LOCATION_SOURCE_SETTINGS;
                break;
            case "notification":
                action = Settings.ACTION_APP_NOTIFICATION_SETTINGS;
                break;
            case "":
                action = Settings.ACTION_SETTINGS;
                break;
            default:
                // The error message names the kind as it was written, before it was lower-cased.
                TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM, "type " + params.type);
                return;
        }
        Intent intent = new Intent(action);
        // The app package extra tells the notification settings screen which app to show. It is
        // added whatever the kind, whenever a context exists.
        if (getContext() != null) {
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getContext().getPackageName());
        }
        if (start(intent, fail)) {
            TUNIResultUtil.success(success);
        }
    }

    @Override
    public void openRNPanel(PanelBean params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // openRNPanel passes no props, so the panel receives an extras bundle without
        // initialProps.
        if (goPanel(params.deviceId, params.groupId, null, fail)) {
            TUNIResultUtil.success(success);
        }
    }

    /**
     * Opens the panel of the device (or group) through the panel launcher, which picks the panel's
     * kind; false after answering the error.
     */
    private boolean goPanel(String deviceId, String groupId, Map<String, Object> props, ITUNIChannelCallback<ThingPluginResult> fail) {
        Activity activity = getActivity();
        // The panel caller is looked up by its interface name on every call.
        AbsPanelCallerService panels = MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
        if (activity == null || panels == null) {
            // When the activity is missing, the answer is ACTIVITY_IS_INVALID even if the service
            // is also missing.
            TUNIResultUtil.error(fail, activity == null ? TUNIPluginError.ACTIVITY_IS_INVALID : TUNIPluginError.UNDEFINED_SERVICE_ERROR);
            return false;
        }
        Bundle extra = new Bundle();
        if (props != null) {
            // initialProps travels as one JSON string under the key initialProps. Example: a map
            // with tab=1 becomes the text {"tab":1}.
            extra.putString("initialProps", JSON.toJSONString(props));
        }
        // A non-empty deviceId takes priority; groupId is read only when deviceId is null or
        // empty.
        if (!TextUtils.isEmpty(deviceId)) {
            DeviceBean device = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(deviceId);
            if (device == null) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL, deviceId);
                return false;
            }
            panels.goPanel(activity, device, extra);
            return true;
        }
        GroupBean group = null;
        try {
            // Long.parseLong throws NumberFormatException for a null or non-numeric groupId. The
            // catch leaves group null, which ends in INCORRECT_PARAM naming both ids.
            group = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(Long.parseLong(groupId));
        } catch (RuntimeException ignored) {
        }
        if (group == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM, "deviceId or groupId");
            return false;
        }
        panels.goPanel(activity, group, false, extra);
        return true;
    }

    @Override
    public void openPanel(PanelParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Works like openRNPanel, except that it forwards the mini-app's initialProps to the
        // panel.
        if (goPanel(params.deviceId, params.groupId, params.initialProps, fail)) {
            TUNIResultUtil.success(success);
        }
    }

    private CanOpenThirdAppBean openApp(ThirdAppBean params) {
        CanOpenThirdAppBean answer = new CanOpenThirdAppBean();
        Activity activity = getActivity();
        // Without an activity or a url, result stays false and no error is answered.
        if (activity != null && !TextUtils.isEmpty(params.url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(params.url));
            // The app is started, and result set to true, only when some app resolves the view
            // intent.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
                answer.result = true;
            }
        }
        return answer;
    }

    /** Opens the other app when the phone has one for the url; the answer says whether it did. */
    @Override
    public void openThirdApp(ThirdAppBean params, ITUNIChannelCallback<ThingPluginResult<CanOpenThirdAppBean>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // fail is not called here; an app that is not installed shows up as result false in a
        // successful answer.
        TUNIResultUtil.success(success, openApp(params));
    }

    @Override
    public ThingPluginResult openThirdAppSync(ThirdAppBean params) {
        // Makes the same check and launch as openThirdApp, but returns the answer directly instead
        // of through a callback.
        return TUNIResultUtil.syncSuccess(openApp(params));
    }

    @Override
    public void openUrlForceDefaultBrowser(OpenDefaultBrowserUrlBean params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // A null or empty url is answered with LACK_OF_PARAM.
        if (TextUtils.isEmpty(params.url)) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM, "url");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(params.url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // Android resolves the activity through the selector, so only apps that handle a browsable
        // http link (browsers) are offered. The intent's own data still carries the url, so an app
        // claiming that url's domain does not take it.
        intent.setSelector(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")).addCategory(Intent.CATEGORY_BROWSABLE));
        if (start(intent, fail)) {
            TUNIResultUtil.success(success);
        }
    }

    /** The panel launcher fetches a panel when it opens it; here only the device is checked. */
    @Override
    public void preloadPanel(PreloadPanelParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // A deviceId for which the cache returns no device is answered with
        // DEVICEKIT_DEVICE_ID_INVALID.
        if (BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(params.deviceId) == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID, params.deviceId);
            return;
        }
        TUNIResultUtil.success(success);
    }

    /** The mini-app's page closes, back to the page under it, and the panel opens. */
    @Override
    public void backToHomeAndOpenPanel(PanelParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (goPanel(params.deviceId, params.groupId, params.initialProps, fail)) {
            // The page is finished only when goPanel succeeded. On failure the page stays open,
            // and goPanel has already answered the error.
            getActivity().finish();
            TUNIResultUtil.success(success);
        }
    }

    @Override
    public void setActivityResult(ActivityResultBean params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        Activity activity = getActivity();
        if (activity == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        // Each value becomes a string extra: a string is kept as it is, and anything else becomes
        // its JSON text. Example: ok=true and n="a" give the extras ok="true" and n="a".
        Intent data = new Intent();
        if (params.data != null) {
            for (Map.Entry<String, Object> e : params.data.entrySet()) {
                data.putExtra(e.getKey(), e.getValue() instanceof String ? (String) e.getValue() : JSON.toJSONString(e.getValue()));
            }
        }
        // The opener receives resultCode and these extras when this page finishes.
        activity.setResult(params.resultCode, data);
        TUNIResultUtil.success(success);
    }

    @Override
    public void registerChannel(EventChannelParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // A null or empty eventName is refused, so registration never adds such a key to CHANNELS.
        if (TextUtils.isEmpty(params.eventName)) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM, "eventName");
            return;
        }
        // Every read and write of CHANNELS holds its lock, because pages on different threads can
        // register, unregister and emit at the same time.
        synchronized (CHANNELS) {
            // A list is created on first use and kept even after it empties. The contains check
            // makes a repeated registration change nothing.
            List<TUNIOpenPageManager> pages = CHANNELS.computeIfAbsent(params.eventName, k -> new CopyOnWriteArrayList<>());
            if (!pages.contains(this)) pages.add(this);
        }
        TUNIResultUtil.success(success);
    }

    @Override
    public void unRegisterChannel(EventOffChannelParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        synchronized (CHANNELS) {
            List<TUNIOpenPageManager> pages = CHANNELS.get(params.eventName);
            // Unknown names, and pages that never registered, are ignored; success is answered
            // either way.
            if (pages != null) pages.remove(this);
        }
        TUNIResultUtil.success(success);
    }

    /** Every page listening on the channel hears the message. */
    @Override
    public void emitChannel(EventEmitChannelParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        List<TUNIOpenPageManager> pages;
        synchronized (CHANNELS) {
            // A copy is taken under the lock so that delivery runs without holding it. A page that
            // unregisters during delivery can still receive this message. An unknown name gives an
            // empty copy, and the call still succeeds.
            pages = new ArrayList<>(CHANNELS.getOrDefault(params.eventName, new ArrayList<>()));
        }
        EventChannelMessageParams message = new EventChannelMessageParams();
        message.eventName = params.eventName;
        message.data = params.data;
        // The sender also receives its own message if it registered the name.
        for (TUNIOpenPageManager page : pages) {
            page.onReceiveMessage(message);
        }
        TUNIResultUtil.success(success);
    }

    @Override
    public void onReceiveMessage(EventChannelMessageParams params) {
        // Forwards the message to this page's own mini-app as the event
        // TUNIOpenPageManager.onReceiveMessage.
        TUNIEventBus.sendEvent(getUniContext(), "TUNIOpenPageManager.onReceiveMessage", params);
    }

    @Override
    public void onContainerDestroy() {
        synchronized (CHANNELS) {
            // Removes this page from every channel so later emits do not call a closed page. The
            // emptied lists stay in the map.
            for (List<TUNIOpenPageManager> pages : CHANNELS.values()) pages.remove(this);
        }
    }
}
