/*
 * Web page screen. skip stores an address under "url", initData keeps it and asks the presenter to
 * refresh the token. Both the success and the failure callback call load, so the page opens either
 * way, using whatever token is saved. setStatusBarLightMode and addMarginTopStatusBarHeight are
 * protected hooks that a subclass can override to change the status bar handling.
 */
package com.ps.app.main.lib.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.R;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.js.MyWebView;
import com.ps.app.main.lib.model.WebModel;
import com.ps.app.main.lib.presenter.WebPresenter;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.WebActivityView;

/**
 * A page of the app's web content: a path on the app cloud (or a full address), opened with a fresh
 * session token so the page knows the user.
 */
public class WebActivity extends BaseMvpActivity<WebModel, WebActivityView, WebPresenter> implements WebActivityView {
    protected MyWebView webView;
    protected View view_parent;
    private String mUrl;

    public static void skip(Context context, String url) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(WebActivity.class));
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public WebPresenter initPresenter() {
        return new WebPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_web;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        view_parent = findViewById(R.id.view_parent);
        webView = findViewById(R.id.web_view);
        setStatusBarLightMode();
        addMarginTopStatusBarHeight(false);
    }

    @Override
    public void initData() {
        mUrl = getIntent().getStringExtra("url");
        mPresenter.initToken();
    }

    protected void setStatusBarLightMode() {
        BarUtils.setStatusBarLightMode(this, true);
    }

    /**
     * When isSetBar is false, the parent view is pushed down by the status bar height. initView
     * passes false, so the base class always adds the margin.
     */
    protected void addMarginTopStatusBarHeight(boolean isSetBar) {
        if (!isSetBar) {
            BarUtils.addMarginTopEqualStatusBarHeight(view_parent);
        }
    }

    /**
     * A path is taken on the app cloud; the page gets the session token as a parameter.
     */
    private void load() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        String url = mUrl;
        // Any string starting with "http" is used as a full address. Otherwise, trailing slashes
        // are stripped from the server base and exactly one slash joins it to the path. For
        // example, base "B/" with "faq" or "/faq" both give "B/faq".
        if (!url.startsWith("http")) {
            String base = BaseApplication.getInstance().getUrlWithServer(SPStaticUtils.getString("server", ""));
            url = base.replaceAll("/+$", "") + (url.startsWith("/") ? url : "/" + url);
        }
        // The token is appended as a query parameter. "page" becomes "page?token=T", while
        // "page?x=1" becomes "page?x=1&token=T".
        url += (url.contains("?") ? "&" : "?") + "token=" + SPStaticUtils.getString("token", "");
        webView.loadUrl(url);
    }

    @Override
    public void getTokenSuccess() {
        load();
    }

    /**
     * A failed refresh still loads the page, with the token already in storage.
     */
    @Override
    public void getTokenFailed(String msg) {
        load();
    }
}
