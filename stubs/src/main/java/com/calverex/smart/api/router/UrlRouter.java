// Stand-in for the platform app framework's router (com.calverex.smart.api.router.UrlRouter). The route
// table (route name -> the app's ModuleApp that handles it) was missing; the modules are named as strings
// and made by reflection, one instance each.
package com.calverex.smart.api.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.calverex.smart.api.module.ModuleApp;

import java.util.HashMap;
import java.util.Map;

public class UrlRouter {
    private static final String[][] ROUTES = {
            {"single_ble_ota_upgrade", "com.calverex.smart.bleota.BleOtaModuleApp"},
            {"SocialAuthManagerAppAction", "com.calverex.smart.social.auth.manager.SocialAuthManagerApp"},
            {"mall_user_center", "com.calverex.smart.thingmall.MallModuleApp"},
            {"real_name_certification", "com.calverex.smart.sim.IotCardApp"},
            {"pinned_shortcut", "com.calverex.smart.commonbiz.shortcut.PinShortcutApp"},
            {"target_values_added_services", "com.calverex.smart.outdoor.ValuesAddServiceModuleApp"},
            {"rtcCall", "com.calverex.smart.call.module.ThingCallModuleApp"},
            {"camera_action_doorbell", "com.calverex.smart.ipc.camera.doorbellpanel.DoorbellPanelApp"},
            {"update_firmware", "com.calverex.smart.panel.newota.OtaModuleApp"},
            {"device_upgrades_list", "com.calverex.smart.panel.newota.OtaModuleApp"},
            // the mini-app runtime is not built: its stand-in
            {"miniApp", "stub.miniapp.MiniAppHostModuleApp"},
            {"panel_rn", "com.calverex.smart.panel.RNModuleApp"},
            {"panelMore", "com.calverex.smart.panel.usecase.panelmore.PanelMoreModuleApp"},
            {"panelAction", "com.calverex.smart.panel.usecase.panelmore.PanelMoreModuleApp"},
            {"bleAlarm", "com.calverex.smart.timer.ui.activity.TimerModuleApp"},
            {"bleAlarmSetting", "com.calverex.smart.timer.ui.activity.TimerModuleApp"},
            {"amazonLogin", "com.calverex.social.amazon.AmazonApp"},
            {"alexa_account_linking", "com.calverex.social.amazon.AmazonApp"},
    };
    /** Routes that open one page of the app, with no module in between. */
    private static final String[][] PAGES = {
            {"gallery_preview", "com.calverex.smart.gallery.preview.activity.ImagePreviewActivity"},
            {"gallerypicker", "com.calverex.smart.gallery.GalleryPickerAct"},
            {"videocutter", "com.calverex.smart.thingsmart_videocutter.VideoCutterActivity"},
            // the help centre: the app's help page (its questions and answers)
            {"helpCenter", "com.ps.app.main.lib.activity.FqaListActivity"},
            // a web page given as the extra "Uri" (the SIM data plan, Google and Alexa linking pages)
            {"thingweb", "com.calverex.smart.jsbridge.base.webview.WebViewActivity"},
    };
    private static final String SCHEME = "thingsmart";
    private static final Map<String, ModuleApp> modules = new HashMap<>();
    private static String scheme;

    public static void setScheme(String s) {
        scheme = s;
    }

    /** A route request as some callers name it; every one is a UrlBuilder. */
    public abstract static class Builder {
    }

    public static boolean execute(Builder builder) {
        return execute((UrlBuilder) builder);
    }

    public static UrlBuilder makeBuilder(Context context, String target) {
        return new UrlBuilder(context, target);
    }

    public static UrlBuilder makeBuilder(Context context, String target, Bundle bundle) {
        return new UrlBuilder(context, target).putExtras(bundle);
    }

    public static UrlBuilder makeBuilder(Context context, String target, Bundle bundle, int requestCode) {
        return makeBuilder(context, target, bundle).setRequestCode(requestCode);
    }

    /** Opens a url such as "thingSmart://home": its route is the part after the scheme. */
    public static boolean execute(Context context, String url) {
        int i = url.indexOf("://");
        return execute(new UrlBuilder(context, i < 0 ? url : url.substring(i + 3)));
    }

    /** Told of each request that no module or page owns (code ROUTE_NOT_FOUND). */
    public interface RouteEventListener {
        void onRouteError(int errorCode, UrlBuilder builder);
    }

    public static final int ROUTE_NOT_FOUND = 404;
    private static final java.util.List<RouteEventListener> routeListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static void registerRouteEventListener(RouteEventListener listener) {
        routeListeners.add(listener);
    }

    /** Hands the request to the module that owns its route; false when no built module owns it. */
    public static boolean execute(UrlBuilder builder) {
        ModuleApp app = module(builder.target);
        if (app == null) {
            boolean opened = startPage(builder);
            if (!opened) routeListeners.forEach(l -> l.onRouteError(ROUTE_NOT_FOUND, builder));
            return opened;
        }
        app.route(builder.context, builder.target, builder.params, builder.requestCode);
        return true;
    }

    /** Opens the page of a page route with the request's extras; false when the route names no page. */
    private static boolean startPage(UrlBuilder builder) {
        for (String[] row : PAGES) {
            if (row[0].equals(builder.target)) {
                Intent intent = new Intent().setClassName(builder.context, row[1]).putExtras(builder.params);
                if (builder.context instanceof Activity && builder.requestCode >= 0) {
                    ((Activity) builder.context).startActivityForResult(intent, builder.requestCode);
                } else {
                    if (!(builder.context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    builder.context.startActivity(intent);
                }
                return true;
            }
        }
        return false;
    }

    /** The scheme of the app's route urls ("thingsmart://target?key=value"). */
    public static String getScheme() {
        return SCHEME;
    }

    public static boolean isSchemeSupport(String scheme) {
        return SCHEME.equals(scheme);
    }

    /** Opens a route url: its host is the route, its query parameters join the extras. */
    public static boolean execute(Context context, String url, Bundle bundle, int requestCode) {
        Uri uri = Uri.parse(url);
        UrlBuilder builder = new UrlBuilder(context, uri.getHost()).putExtras(bundle).setRequestCode(requestCode);
        for (String key : uri.getQueryParameterNames()) {
            builder.putString(key, uri.getQueryParameter(key));
        }
        return execute(builder);
    }

    /** The built module that owns the route, or null. */
    public static ModuleApp moduleOf(String target) {
        return module(target);
    }

    private static synchronized ModuleApp module(String target) {
        for (String[] row : ROUTES) {
            if (row[0].equals(target)) {
                ModuleApp app = modules.get(row[1]);
                if (app == null) {
                    try {
                        app = (ModuleApp) Class.forName(row[1]).getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException | LinkageError e) {
                        return null;
                    }
                    modules.put(row[1], app);
                }
                return app;
            }
        }
        return null;
    }
}
