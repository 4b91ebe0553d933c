// Stand-in for the platform's H5 container page (com.calverex.smart.jsbridge.base.webview.WebViewFragment): a
// plain web view of the page given as the argument "Uri" (the builder's url once set); the container's JS bridge is
// not rebuilt.
package com.calverex.smart.jsbridge.base.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

public class WebViewFragment extends Fragment {

    /** What the page shows. */
    public static class Builder {
        String url;

        WebView webView;

        public void setUrl(String url) {
            this.url = url;
        }

        public WebView getWebView() {
            return webView;
        }
    }

    protected final Builder mBuilder = new Builder();
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mBuilder.setUrl(getArguments().getString("Uri"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        mBuilder.webView = webView;
        onCreateHybrid();
        return webView;
    }

    /** Loads the builder's page. */
    protected void onCreateHybrid() {
        if (webView != null && mBuilder.url != null) {
            webView.loadUrl(mBuilder.url);
        }
    }

    /** Back: the page's own history first, else the host page closes. */
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
        return true;
    }

    /** The tag a page-close event names to close this page. */
    public String getPageTag() {
        return String.valueOf(System.identityHashCode(this));
    }

    /** The user came to the tab that shows this page. */
    public void onTabEnter() {
    }
}
