/*
 * Hosts a web page in an in-app WebView, loading the URL passed to skip under the "alexaAppUrl"
 * extra. The WebViewClient set in initView watches each navigation. When a URL contains the
 * authorization path, the WebView is stopped from loading it and the URL goes to the presenter
 * instead. The presenter answers through onReturnSuccess or onReturnFailed, and both close the
 * screen. initData uses the webView field that initView assigns, so initView must have run first.
 */
package com.ps.lib.smart_voice.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.LogUtils;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.js.MyWebView;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.lib.smart_voice.R;
import com.ps.lib.smart_voice.model.AlexaAppUrlModel;
import com.ps.lib.smart_voice.presenter.AlexaAppUrlPresenter;
import com.ps.lib.smart_voice.view.AlexaAppUrlView;

public class AlexaWebUrlActivity extends BaseMvpActivity<AlexaAppUrlModel, AlexaAppUrlView, AlexaAppUrlPresenter>
        implements AlexaAppUrlView {


    private MyWebView webView;

    @Override
    public AlexaAppUrlPresenter initPresenter() {
        return new AlexaAppUrlPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_alexa_app_url;
    }

    @Override
    public void initView() {
        //设置标题为可偏移状态
        setAddStatusBarHeight(true);

        Titlebar mToolbarRoot = findViewById(R.id.title_bar);
        if (mToolbarRoot != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mToolbarRoot.getLayoutParams();
            if (layoutParams != null) {
                // Moves the title bar down by the status bar height so it is not drawn under it;
                // this is skipped when the bar or its layout params are absent.
                layoutParams.topMargin = getStatusBarHeight();
            }

            mToolbarRoot.setLeftTitleClickListener(v -> finish());
        }

        webView = findViewById(R.id.web_view);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.d("appUrl url1 = " + url);
                // Only URLs containing the authorization path are intercepted, and an empty or
                // null URL falls through to the default handling.
                if (!TextUtils.isEmpty(url) && url.contains("/api/v1/alexa/authorization")) {
                    if (url.endsWith("/")) {
                    }

                    // 调用接口
                    mPresenter.getReturnAlexa(url);

                    // Returning true keeps the WebView from loading this URL, so the page does not
                    // navigate there while the presenter handles it.
                    return true;
                }

                // Every other URL keeps the WebView's default handling.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                LogUtils.d("appUrl url2 =" + url);
            }
        });
    }

    @Override
    public void initData() {
        String alexaAppUrl = getIntent().getStringExtra("alexaAppUrl");
        // Loads exactly the string that skip stored under the same key.
        webView.loadUrl(alexaAppUrl);
    }

    public static void skip(Context context, String url) {
        // The target class is looked up through ActivityReplaceManager rather than being used
        // directly.
        Intent intent = new Intent(context, ActivityReplaceManager.get(AlexaWebUrlActivity.class));
        intent.putExtra("alexaAppUrl", url);
        context.startActivity(intent);
    }

    @Override
    public void onReturnSuccess() {
        // 请求完成，关闭当前窗口
        finish();
    }

    @Override
    public void onReturnFailed() {
        // A failed call also closes the page, so either outcome returns the user to the previous
        // screen.
        finish();
    }

    @Override
    public int onBindToolbarLayout() {
        // Returns 0; the title bar used here is found in the page layout during initView.
        return 0;
    }
}
