/*
 * Adapts the base React Native delegate for a panel screen, keeping the launch options and extras
 * bundles given at construction. Before the app loads, it initializes fonts and turns off
 * right-to-left layout. The extras bundle then decides the root view color and which React Native
 * host is used, looked up through a per-panel loader keyed by "panel_required_id".
 */
package com.calverex.smart.panel.react_native.delegate;

import android.app.Activity;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.modules.i18nmanager.I18nUtil;
import com.calverex.smart.panel.react_native.R;
import com.calverex.smart.panel.react_native.utils.FontManager;
import com.calverex.smart.reactnative.delegate.BaseThingReactDelegate;
import com.calverex.smart.reactnative.preload.JsLoaderManager;
import com.calverex.smart.reactnative.preload.MultiJsLoaderManager;
import com.calverex.smart.reactnative.util.IThingReactNativeReport;
import com.calverex.smart.reactnative.view.ThingReactRootView;

import javax.annotation.Nullable;

public class ThingReactNativeDelegate extends BaseThingReactDelegate {

    private final Bundle mLaunchOptions;
    /**
     * Also passed to the base class; read later for the view color and the loader id.
     */
    private final Bundle mExtra;

    public ThingReactNativeDelegate(Activity activity, ThingReactRootView reactRootView, Bundle launchOptions, Bundle extra, IThingReactNativeReport reactNativeReport) {
        super(activity, reactRootView, extra, reactNativeReport);
        mLaunchOptions = launchOptions;
        mExtra = extra;
    }

    @Override
    protected void loadApp(String appKey) {
        // Both steps run before super.loadApp, so fonts are ready and RTL is disabled before the
        // base class loads the app.
        FontManager.getInstance().initFonts();
        I18nUtil.getInstance().allowRTL(mActivity, false);
        super.loadApp(appKey);
    }

    @Nullable
    @Override
    protected Bundle getLaunchOptions() {
        return mLaunchOptions;
    }

    @Override
    protected int getReactRootViewColor() {
        // Uses the "react_view_color" extra when the bundle has it, otherwise the theme color
        // resource.
        return mExtra.getInt("react_view_color", ContextCompat.getColor(mActivity, R.color.thing_theme_color_b1));
    }

    @Override
    protected ReactNativeHost getReactNativeHost() {
        ReactNativeHost reactNativeHost = null;
        JsLoaderManager jsLoaderManager = MultiJsLoaderManager.getInstance().getJsLoaderManager(mExtra.getString("panel_required_id"));
        // If no loader is registered for the id, the method returns null.
        if (jsLoaderManager != null) {
            reactNativeHost = jsLoaderManager.getReactNativeHost(mActivity.getApplication());
        }
        return reactNativeHost;
    }
}
