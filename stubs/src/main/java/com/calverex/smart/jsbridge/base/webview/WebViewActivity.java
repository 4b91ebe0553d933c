// Stand-in for the platform's H5 container screen (com.calverex.smart.jsbridge.base.webview.WebViewActivity):
// a plain web view that loads the page given as the extra "Uri"; the container's JS bridge is not rebuilt.
package com.calverex.smart.jsbridge.base.webview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class WebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        setContentView(web);
        String uri = getIntent().getStringExtra("Uri");
        if (uri != null) {
            web.loadUrl(uri);
        }
    }
}
