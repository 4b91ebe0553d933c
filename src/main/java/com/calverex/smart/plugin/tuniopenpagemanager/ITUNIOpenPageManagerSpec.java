/*
 * Declares the contract for a plugin that opens pages and panels and passes messages between them.
 * Most methods take one params bean and report through a success or a fail callback.
 * openThirdApp's success carries a CanOpenThirdAppBean payload, and openThirdAppSync returns its
 * result directly. The channel methods work as a group: registerChannel, unRegisterChannel and
 * emitChannel each take their own params type. onReceiveMessage takes a message bean and has no
 * callbacks or return value.
 */
package com.calverex.smart.plugin.tuniopenpagemanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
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

/**
 * openPanel and backToHomeAndOpenPanel share PanelParams. The deprecated openRNPanel takes the
 * separate PanelBean, so switching between them means switching bean types.
 */
public interface ITUNIOpenPageManagerSpec {

    /**
     * Opens an application settings page.
     */
    void openAppSystemSettingPage(SettingPageBean params,
                                  ITUNIChannelCallback<ThingPluginResult> success,
                                  ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Opens a http or https inner url.
     */
    void openInnerH5(WebViewBean params,
                     ITUNIChannelCallback<ThingPluginResult> success,
                     ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Opens a system settings page.
     */
    void openSystemSettingPage(SettingPageBean params,
                               ITUNIChannelCallback<ThingPluginResult> success,
                               ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Opens a React Native Panel UI.
     */
    @Deprecated
    void openRNPanel(PanelBean params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);
    /**
     * Opens a Thing Panel UI.
     */
    void openPanel(PanelParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Open a non-H5 third-party app.
     */
    void openThirdApp(ThirdAppBean params, ITUNIChannelCallback<ThingPluginResult<CanOpenThirdAppBean>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Open a non-H5 third-party app.
     */
    ThingPluginResult openThirdAppSync(ThirdAppBean params);

    /**
     * Opens a URL forcing the default browser.
     */
    void openUrlForceDefaultBrowser(OpenDefaultBrowserUrlBean params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Preloads a panel.
     */
    void preloadPanel(PreloadPanelParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes the same PanelParams as openPanel, so one bean can be built for either call. The
     * result goes only to the success or fail callback.
     */
    void backToHomeAndOpenPanel(PanelParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);
    /**
     * Sets the return value of Activity.
     */
    void setActivityResult(ActivityResultBean params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);


    /**
     * Takes EventChannelParams. Removal goes through unRegisterChannel, which uses its own
     * EventOffChannelParams type rather than this one.
     */
    void registerChannel(EventChannelParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Uses EventOffChannelParams, which is separate from the type used to register a channel.
     */
    void unRegisterChannel(EventOffChannelParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes EventEmitChannelParams and reports the outcome through the success or fail callback.
     */
    void emitChannel(EventEmitChannelParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Unlike the other channel methods, it takes an EventChannelMessageParams and gives no
     * callback or return value for a caller to observe.
     */
    void onReceiveMessage(EventChannelMessageParams params);
}
