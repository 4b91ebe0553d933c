/*
 * Wraps the platform WebView with JavaScript and DOM storage enabled, and passes two kinds of page
 * events to optional callbacks. The chrome client set in the constructor tells the
 * FullScreenManager when a custom view is shown or hidden. The page client installed by
 * setListener reports each finished load, with a flag that compares its address to the first one
 * loaded. Both clients read their fields when the event fires, so a manager or listener can be set
 * or replaced after construction.
 */
package com.ps.app.main.lib.js;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's web view: JavaScript and DOM storage on, and a full-screen manager told when a page
 * (a video) enters or leaves full screen.
 */
public class MyWebView extends WebView {

    public interface FullScreenManager {
        void onFullScreen();

        void onExitFullScreen();
    }

    /**
     * Told when a page has loaded; isJump is true once the page left the first address loaded.
     */
    public interface MyWebViewListener {
        void onPageLodeFinished(WebView view, String url, boolean isJump);
    }

    private FullScreenManager mFullScreenManager;
    private MyWebViewListener mListener;
    /**
     * Set by the first onPageFinished and kept for the life of the view; each later load is
     * compared to it.
     */
    private String mFirstUrl;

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
                // The view the page passes in is not attached here; only the manager is notified,
                // and nothing happens when none is set.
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

    public void setListener(MyWebViewListener listener) {
        mListener = listener;
        // Each call installs a new WebViewClient that replaces any earlier one. Example: loads of
        // A, then B, then A report isJump as false, true, false.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (mFirstUrl == null) {
                    mFirstUrl = url;
                }
                if (mListener != null) {
                    mListener.onPageLodeFinished(view, url, !mFirstUrl.equals(url));
                }
            }
        });
    }

    public void setFullScreenManager(FullScreenManager fullScreenManager) {
        mFullScreenManager = fullScreenManager;
    }
}
