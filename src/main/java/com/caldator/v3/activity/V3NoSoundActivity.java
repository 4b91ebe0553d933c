/*
 * Displays a title and an HTML description, both passed as intent extras, in a WebView under a
 * custom title bar placed below the status bar. skip packs the two strings, and initData reads
 * them back and loads the HTML with no base URL. The nested client rescales images once each page
 * finishes loading and opens every followed link inside the same WebView.
 */
package com.caldator.v3.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caldator.bind.R;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;

public class V3NoSoundActivity extends BaseActivity {

    private Titlebar mTitlebar;
    private WebView view;

    @Override
    public int onBindLayout() {
        return R.layout.activity_v3_no_sound;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }


    @Override
    public void initView() {
        setAddStatusBarHeight(true);
        mTitlebar = findViewById(R.id.toolbar_root);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTitlebar.getLayoutParams();
        // Pushes the title bar down by the status bar height so it does not sit under the status
        // bar.
        layoutParams.topMargin = getStatusBarHeight();
        view = findViewById(R.id.web_view);
        view.setBackgroundColor(getResources().getColor(R.color.lib_main_title_background_color));
        mTitlebar.setLeftTitleClickListener(v -> finish());
        initWebViewClient();

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Without an intent there is nothing to show, and the return stops the extras from being
        // read.
        if (intent == null) {
            finish();
            return;
        }
        String title = intent.getStringExtra("title");
        String describe = intent.getStringExtra("describe");
        mTitlebar.setTitle(title);
        // The description is loaded as UTF-8 text/html with null base and history URLs, so
        // relative links have no origin to resolve against.
        view.loadDataWithBaseURL(null, describe, "text/html", "utf-8", null);
    }

    public static void skip(Context context, String title, String describe) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(V3NoSoundActivity.class));
        intent.putExtra("title", title);
        intent.putExtra("describe", describe);
        context.startActivity(intent);
    }

    private void initWebViewClient() {
        WebSettings settings = view.getSettings();
        // JavaScript must be on for the javascript: URL in imgReset to run.
        settings.setJavaScriptEnabled(true);//js支持
        view.setWebViewClient(new MyWebViewClient());//添加自定义WebViewClient类
    }

    /**
     * 页面图片重置宽度
     */
    private void imgReset() {
        // Caps every img at the page width and lets its height follow, so a wide image shrinks
        // with its aspect ratio kept while smaller images stay unchanged; it runs from
        // onPageFinished so that the images are already in the DOM.
        view.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName('img'); "
                + "for(var i=0;i<objs.length;i++) " + "{"
                + "var img = objs[i];  "
                + "img.style.maxWidth = '100%'; img.style.height = 'auto'; "
                + "}" + "})()");
    }

    /**
     * Kept as an inner class so its callbacks can reach the activity's imgReset.
     */
    public class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            imgReset();
        }

        // 所有跳转都会在当前页面打开
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here marks the navigation as handled, so the
            // link opens in this WebView and not in an outside app.
            view.loadUrl(url);
            return true;
        }
    }

}
