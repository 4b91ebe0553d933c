/*
 * Web page screen built on WebActivity that adds a title bar with a back button and a white, light
 * status bar. initView runs the base setup first, then wires the title bar and a page listener
 * that hides the title bar when a finished load reports isJump and shows it otherwise.
 */
package com.ps.app.main.lib.activity;

import android.view.View;
import android.webkit.WebView;

import com.blankj.utilcode.util.BarUtils;
import com.ps.app.main.lib.R;
import com.ps.app.main.lib.js.MyWebView;
import com.ps.app.main.lib.utils.AndroidBug5497Workaround;
import com.ps.app.main.lib.view.Titlebar;

public class WebV2Activity extends WebActivity {
    private Titlebar titlebar;

    @Override
    public int onBindToolbarLayout() {
        return R.layout.common_toolbar_leftbtn;
    }

    @Override
    public void initView() {
        super.initView();
        // Installs AndroidBug5497Workaround on this activity before the views are wired.
        AndroidBug5497Workaround.assistActivity(this);
        titlebar = findViewById(R.id.toolbar_root);
        titlebar.setLeftTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        webView.setListener(new MyWebView.MyWebViewListener() {

            @Override
            public void onPageLodeFinished(WebView view, String url, boolean isJump) {
                titlebar.setVisibility(isJump ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void setStatusBarLightMode() {
        BarUtils.setStatusBarLightMode(this, true);
        BarUtils.setStatusBarColor(this, this.getResources().getColor(R.color.color_white));
    }

    @Override
    protected void addMarginTopStatusBarHeight(boolean isSetBar) {
        // The status bar height is added as a top margin on view_parent, and the bar colored
        // white, only when isSetBar is false.
        if (isSetBar == false) {
            BarUtils.addMarginTopEqualStatusBarHeight(view_parent);
            BarUtils.setStatusBarColor(this, this.getResources().getColor(R.color.color_white));
        }

    }


}
