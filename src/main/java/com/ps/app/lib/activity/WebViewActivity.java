/*
 * Loads the "url" extra into a WebView under a title bar whose left button finishes the screen;
 * skip starts it with that extra.
 */
package com.ps.app.lib.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ps.app.lib.R;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;

/**
 * Shows a web page, such as the target of a home banner.
 */
public class WebViewActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    public int onBindLayout() {
        return R.layout.activity_app_web_view;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        setAddStatusBarHeight(true);
        Titlebar titlebar = findViewById(R.id.toolbar_root);
        ((ViewGroup.MarginLayoutParams) titlebar.getLayoutParams()).topMargin = getStatusBarHeight();
        titlebar.setLeftTitleClickListener(v -> finish());
        mWebView = findViewById(R.id.web_view);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra("url");
        // A missing url leaves the page blank.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    public static void skip(Context context, String url) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(WebViewActivity.class));
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
