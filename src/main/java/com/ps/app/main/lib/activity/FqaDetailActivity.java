/*
 * Shows one FAQ entry as HTML in a WebView, with its name in the title bar. The text comes from
 * one of two places: a bean passed in the intent when no detail key is given, or a presenter
 * request keyed by the detail key that answers through getFqaDetailSuccess or getFqaDetailFailed.
 * After each page finishes loading, a script scales its images to fit the view width.
 */
package com.ps.app.main.lib.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.R;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.bind.FqaListBean;
import com.ps.app.main.lib.model.FqaDetailModel;
import com.ps.app.main.lib.presenter.FqaDetailPresenter;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.FqaDetailView;
import com.ps.app.main.lib.view.Titlebar;

public class FqaDetailActivity extends BaseMvpActivity<FqaDetailModel, FqaDetailView,
        FqaDetailPresenter> implements FqaDetailView {

    /**
     * Renders the entry's HTML; set up by initWebViewClient during initView.
     */
    private WebView fqa_web_view;
    private Titlebar title_bar;

    @Override
    public FqaDetailPresenter initPresenter() {
        return new FqaDetailPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_fqa_detail;
    }

    @Override
    public void initView() {
        title_bar = findViewById(R.id.title_bar);
        title_bar.setLeftTitleClickListener(v -> finish());
        fqa_web_view = findViewById(R.id.fqa_web_view);
        // JavaScript must be enabled here, or the javascript: URL that imgReset loads would not
        // run.
        initWebViewClient();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // These keys match the extras written by skip.
        String detailKey = intent.getStringExtra("fqa_detail_key");
        FqaListBean fqaListBean = (FqaListBean) intent.getSerializableExtra("fqa_list_bean");
        // A null or empty key means the caller passed the bean itself, so the first content and
        // name entries are shown without a request; any other key is sent to the presenter.
        if (TextUtils.isEmpty(detailKey)) {
            loadWebView(fqaListBean.getContentI18ns().get(0).getContent());
            title_bar.setTitle(fqaListBean.getNameI18ns().get(0).getContent());
            return;
        }
        mPresenter.getFqaDetail(detailKey);
    }

    private void loadWebView(String content) {
        // Loads the string as HTML with no base URL and no history URL.
        fqa_web_view.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        // Colour 0 is fully transparent, so the layout background shows behind the page.
        fqa_web_view.setBackgroundColor(0);// 设置背景色
    }

    private void initWebViewClient() {
        //支持JavaScript
        fqa_web_view.getSettings().setJavaScriptEnabled(true);
        //WebViewClient帮助WebView处理各种通知、请求事件
        fqa_web_view.setWebViewClient(new MyWebViewClient());
    }

    private void imgReset() {
        // Sets every img in the loaded page to at most 100% of its container's width, with auto
        // height, so wide images shrink instead of overflowing.
        fqa_web_view.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++) " +
                "{"
                + "var img = objs[i];  " +
                "img.style.maxWidth = '100%'; img.style.height = 'auto'; " +
                "}" +
                "})()");
    }

    /**
     * detailKey may be null, as FqaListActivity passes it, which makes initData use the bean's own
     * content.
     */
    public static void skip(Context context, FqaListBean fqaListBean, String detailKey) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(FqaDetailActivity.class));
        intent.putExtra("fqa_list_bean", fqaListBean);
        intent.putExtra("fqa_detail_key", detailKey);
        context.startActivity(intent);
    }

    public class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every finished page, including pages opened through
            // shouldOverrideUrlLoading below.
            imgReset();
        }

        /**
         * 拦截请求
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Opens the clicked URL in this same WebView rather than handing it on.
            view.loadUrl(url);
            //返回true; 不调用系统自带浏览器
            return true;
        }
    }

    @Override
    public void getFqaDetailSuccess(FqaListBean fqaListBean) {
        // A missing bean, or a missing or empty content or name list, is ignored silently.
        if (fqaListBean == null || fqaListBean.getContentI18ns() == null
                || fqaListBean.getContentI18ns().isEmpty()
                || fqaListBean.getNameI18ns() == null
                || fqaListBean.getNameI18ns().isEmpty()) {
            return;
        }
        // Only the first localized content and name are shown.
        loadWebView(fqaListBean.getContentI18ns().get(0).getContent());
        title_bar.setTitle(fqaListBean.getNameI18ns().get(0).getContent());
    }

    @Override
    public void getFqaDetailFailed(String errorMsg) {
        // The presenter's error text is shown unchanged as a toast.
        ToastUtils.getDefaultMaker().show(errorMsg);
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }
}
