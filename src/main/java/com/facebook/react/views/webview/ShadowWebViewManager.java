/*
 * Registers a React Native view manager under the name RCTWebView whose native view is a plain
 * TextView. It lists six command names with ids 1 to 6 so JavaScript can resolve them.
 * receiveCommand discards every command, and each prop setter accepts its web-related prop and
 * then ignores it. No state is kept between calls.
 */
package com.facebook.react.views.webview;

import android.widget.TextView;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Placeholder for the RCTWebView component: renders a TextView and ignores all commands and props.
 */
@ReactModule(name = "RCTWebView")
public class ShadowWebViewManager extends SimpleViewManager<TextView> {
    @Override
    @Nonnull
    public String getName() {
        // This must match the ReactModule annotation, because JavaScript components that ask for
        // RCTWebView are bound to this manager by that name.
        return "RCTWebView";
    }

    @Nonnull
    @Override
    protected TextView createViewInstance(@Nonnull ThemedReactContext reactContext) {
        // Each instance gets a new, empty TextView, and since no setter writes to it, it never
        // shows content.
        return new TextView(reactContext);
    }

    @Override
    @Nullable
    public Map<String, Integer> getCommandsMap() {
        // These ids are what JavaScript sends as commandId; for example, calling reload dispatches
        // commandId 3 to receiveCommand.
        return MapBuilder.of(
            "goBack", 1,
            "goForward", 2,
            "reload", 3,
            "stopLoading", 4,
            "postMessage", 5,
            "injectJavaScript", 6);
    }

    @Override
    public void receiveCommand(TextView root, int commandId, @Nullable ReadableArray args) {
    }

    @ReactProp(name = "source")
    public void setSource(TextView view, @Nullable ReadableMap source) {
    }

    @ReactProp(name = "onContentSizeChange")
    public void setOnContentSizeChange(TextView view, boolean onContentSizeChange) {
    }

    @ReactProp(name = "messagingEnabled")
    public void setMessagingEnabled(TextView view, boolean enabled) {
    }

    @ReactProp(name = "injectedJavaScript")
    public void setInjectedJavaScript(TextView view, @Nullable String injectedJavaScript) {
    }

    @ReactProp(name = "scalesPageToFit")
    public void setScalesPageToFit(TextView view, boolean scalesPageToFit) {
    }

    @ReactProp(name = "userAgent")
    public void setUserAgent(TextView view, @Nullable String userAgent) {
    }

    @ReactProp(name = "mediaPlaybackRequiresUserAction")
    public void setMediaPlaybackRequiresUserAction(TextView view, boolean requires) {
    }

    @ReactProp(name = "allowUniversalAccessFromFileURLs")
    public void setAllowUniversalAccessFromFileURLs(TextView view, boolean allow) {
    }

    @ReactProp(name = "saveFormDataDisabled")
    public void setSaveFormDataDisabled(TextView view, boolean disable) {
    }

    @ReactProp(name = "urlPrefixesForDefaultIntent")
    public void setUrlPrefixesForDefaultIntent(TextView view, @Nullable ReadableArray urlPrefixesForDefaultIntent) {
    }

    @ReactProp(name = "domStorageEnabled")
    public void setDomStorageEnabled(TextView view, boolean domStorageEnabled) {
    }

    /**
     * With defaultBoolean set to true, React Native passes true when JavaScript omits or resets
     * this prop, but the setter still ignores the value.
     */
    @ReactProp(defaultBoolean = true, name = "hardwareAccelerationEnabledExperimental")
    public void sethardwareAccelerationEnabledExperimental(TextView view, boolean hardwareAccelerated) {
    }

    @ReactProp(name = "thirdPartyCookiesEnabled")
    public void setThirdPartyCookiesEnabled(TextView view, boolean thirdPartyCookiesEnabled) {
    }

    @ReactProp(name = "javaScriptEnabled")
    public void setJavaScriptEnabled(TextView view, boolean enabled) {
    }

    @ReactProp(name = "mixedContentMode")
    public void setMixedContentMode(TextView view, @Nullable String mixedContentMode) {
    }
}
