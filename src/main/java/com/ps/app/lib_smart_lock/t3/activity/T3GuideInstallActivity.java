/*
 * Shows an installation video in a web view, with a confirm toggle that gates the step to
 * calibration. The serialized user arrives in the "userBean" extra and is passed unchanged to the
 * next step. The video's height is set to 16:9 of the web view's width once that width is first
 * measured. The title bar steps back through web history before leaving. Leaving posts a plain
 * GuideFinishBean, and onEvent closes this page whenever any GuideFinishBean is received. The web
 * view follows the activity's resume, pause and destroy.
 */
package com.ps.app.lib_smart_lock.t3.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.t3.bean.GuideFinishBean;
import com.ps.app.lib_smart_lock.t3.model.T3GuideInstallModel;
import com.ps.app.lib_smart_lock.t3.presenter.T3GuideInstallPresenter;
import com.ps.app.lib_smart_lock.t3.view.T3GuideInstallView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.js.MyWebView;
import com.ps.app.main.lib.js.Utility;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.AndroidBug5497Workaround;
import com.ps.app.main.lib.view.Titlebar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class T3GuideInstallActivity extends BaseMvpActivity<T3GuideInstallModel, T3GuideInstallView, T3GuideInstallPresenter> {

    private TextView select;
    private TextView next;
    private MyWebView webView;
    private String youTubeUrl;
    /**
     * Stays 0 until the web view's width has been read, which makes the resize run once.
     */
    private int width;
    private String userBean;

    @Override
    public T3GuideInstallPresenter initPresenter() {
        return new T3GuideInstallPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t3_guide_install;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    /**
     * Toggled by select. Next does nothing while this is false.
     */
    private boolean isSelect;
    private Titlebar title_bar;

    @Override
    public void initView() {
        setAddStatusBarHeight(true);
        AndroidBug5497Workaround.assistActivity(this);
        title_bar = findViewById(R.id.title_bar);
        // Pushes the title bar below the status bar, since the layout asks to include the status
        // bar height.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) title_bar.getLayoutParams();
        if (lp != null) {
            lp.topMargin = getStatusBarHeight();
        }
        title_bar.setLeftTitleClickListener(v -> {
            if (webView != null && webView.canGoBack()) {  // 网页可以回退
                webView.goBack();
            } else {
                setFinishResult();
                // 回退到最开始一层就关闭页面
            }
        });
        select = findViewById(R.id.select);
        next = findViewById(R.id.next);
        select.setOnClickListener(v -> {
            isSelect = !isSelect;
            select.setSelected(isSelect);
            next.setAlpha(isSelect ? 1 : 0.3f);
        });
        // Taps are ignored until the confirm toggle is on.
        next.setOnClickListener(v -> {
            if (isSelect) {
                T3GuideCalibrationActivity.skip(this, userBean);
            }
        });
        webView = findViewById(R.id.web_view);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // userBean stays null without the extra and is then forwarded as null.
        if (intent != null) {
            userBean = intent.getStringExtra("userBean");
        }
        youTubeUrl = mPresenter.getYouTubeUrl();
        LogUtils.d("youTubeUrl = " + youTubeUrl);
        // The URL comes from the presenter. The JS interface named androidJsInterface is
        // registered after loading starts.
        webView.loadUrl(youTubeUrl);
        webView.addJavascriptInterface(new Utility(), "androidJsInterface");
        //开发者在工程中就预先定义引用全屏接口管理器。
        webView.setFullScreenManager(new MyWebView.FullScreenManager() {
            @Override
            public void onFullScreen() {
                LogUtils.d("youTubeUrl = onFullScreen");
            }

            @Override
            public void onExitFullScreen() {
                LogUtils.d("youTubeUrl = onExitFullScreen");
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Retried on every focus gain until a non-zero width is read. After that the height is
        // never recomputed.
        if (width == 0 && hasFocus) {
            width = webView.getWidth();
            setPlayViewWidth();
        }
    }

    private void setFinishResult() {
        EventBus.getDefault().post(new GuideFinishBean());
        finish();
    }

    private void setPlayViewWidth() {
        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Integer division truncates first: width 1080 gives 1080/16 = 67, then 67*9 = 603.
        layoutParams.height = width / 16 * 9;
        webView.setLayoutParams(layoutParams);
    }

    /**
     * Any GuideFinishBean closes this page, including GuideFinishBean(1) from a later step, so the
     * guide chain can shut down together.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GuideFinishBean bean) {
        finish();
    }

    public static void skip(Context context, String userBean) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T3GuideInstallActivity.class));
        intent.putExtra("userBean", userBean);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the title bar, the back key skips web history: it posts the finish event and
        // closes, and super still receives the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setFinishResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // The web view is torn down before super.onDestroy: loading stops, JavaScript is turned
        // off, history and child views are cleared, then it is destroyed.
        if (webView != null) {
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }
}
