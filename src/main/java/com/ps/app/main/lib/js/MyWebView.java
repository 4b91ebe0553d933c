package com.ps.app.main.lib.js;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The app's web view: JavaScript and DOM storage on, and a full-screen manager told when a page
 * (a video) enters or leaves full screen.
 */
public class MyWebView extends WebView {

    public interface FullScreenManager {
        void onFullScreen();

        void onExitFullScreen();
    }

    private FullScreenManager mFullScreenManager;

    public MyWebView(Context context) {
        this(context, null);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                if (mFullScreenManager != null) {
                    mFullScreenManager.onFullScreen();
                }
            }

            @Override
            public void onHideCustomView() {
                if (mFullScreenManager != null) {
                    mFullScreenManager.onExitFullScreen();
                }
            }
        });
    }

    public void setFullScreenManager(FullScreenManager fullScreenManager) {
        mFullScreenManager = fullScreenManager;
    }
}
