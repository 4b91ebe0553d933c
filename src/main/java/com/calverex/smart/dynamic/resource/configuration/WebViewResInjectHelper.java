package com.calverex.smart.dynamic.resource.configuration;

import android.content.res.AssetManager;

import java.lang.reflect.Method;

/**
 * Adds the system WebView's package to an asset manager, so that resources used by a WebView inflated in a wrapped
 * context resolve.
 */
public final class WebViewResInjectHelper {
    private WebViewResInjectHelper() {
    }

    public static void addAssetsPath(AssetManager assets) throws Exception {
        android.content.pm.PackageInfo webView = android.webkit.WebView.getCurrentWebViewPackage();
        if (webView == null || webView.applicationInfo == null) {
            return;
        }
        Method add = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
        add.setAccessible(true);
        add.invoke(assets, webView.applicationInfo.sourceDir);
    }
}
