/*
 * onCreate sets the shared root layout, inflates the toolbar and content stubs, registers with
 * EventBus, and then calls initView, initListener and initData in that order. The loading, no-data
 * and error overlays stay as ViewStubs until a show or hide call first needs them, and each is
 * inflated once. Tapping the error view while online reruns initData. onDestroy clears pending
 * handler work and unregisters from EventBus.
 */
package com.ps.app.main.lib.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.NetworkUtils;
import com.ps.app.main.lib.R;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.uiview.BaseView;
import com.ps.app.main.lib.view.LoadingInitView;
import com.ps.app.main.lib.view.LoadingTransView;
import com.ps.app.main.lib.view.NetErrorView;
import com.ps.app.main.lib.view.NoDataView;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base screen: a shared root layout whose ViewStubs hold the toolbar, the content and the
 * loading, no-data and error overlays (as BaseFragment), the template
 * onBindLayout/initView/initListener/initData, and BaseEvent delivery through eventBusParam.
 */
public abstract class BaseActivity extends RxAppCompatActivity implements BaseView {
    /**
     * The log tag of the screen.
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Posts to the main thread. onDestroy drops everything still queued, so delayed work does not
     * run on a destroyed screen.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected LoadingInitView mLoadingInitView;
    protected NoDataView mNoDataView;
    protected NetErrorView mNetErrorView;
    protected LoadingTransView mLoadingTransView;

    private View mRootView;
    /**
     * The four overlay stubs are inflated at most once. After that, the matching view field is
     * used instead.
     */
    private ViewStub mViewStubInitLoading;
    private ViewStub mViewStubTransLoading;
    private ViewStub mViewStubNoData;
    private ViewStub mViewStubError;
    /**
     * The inflated content of the screen, e.g. the anchor a subclass shows a popup on.
     */
    protected View mViewStubContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root layout must be set before initCommonView, because every stub is looked up
        // inside it.
        setContentView(R.layout.activity_root);
        initCommonView();
        // Registration comes before initView and initData, so events posted while the screen sets
        // up reach eventBusParam.
        registerEventBus();
        initView();
        initListener();
        initData();
    }

    private void initCommonView() {
        mRootView = findViewById(R.id.activity_root);
        ViewStub toolbar = findViewById(R.id.view_stub_toolbar);
        ViewStub content = findViewById(R.id.view_stub_content);
        mViewStubInitLoading = findViewById(R.id.view_stub_init_loading);
        mViewStubTransLoading = findViewById(R.id.view_stub_trans_loading);
        mViewStubNoData = findViewById(R.id.view_stub_nodata);
        mViewStubError = findViewById(R.id.view_stub_error);
        // A layout id of 0 leaves the toolbar stub uninflated.
        if (onBindToolbarLayout() != 0) {
            toolbar.setLayoutResource(onBindToolbarLayout());
            toolbar.inflate();
        }
        // The content is inflated eagerly, unlike the overlays, so onBindLayout must return a
        // valid layout.
        content.setLayoutResource(onBindLayout());
        mViewStubContent = content.inflate();
    }

    /**
     * Registers this screen for BaseEvent posts; registering twice is harmless.
     */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * EventBus matches by the erased type, so every BaseEvent reaches this method whatever its
     * payload. ThreadMode.MAIN runs it on the main thread. Subclasses override it and must check
     * the event's code themselves.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T> void eventBusParam(BaseEvent<T> pMessage) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message of this handler.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    protected int getStatusBarHeight() {
        int result = 0;
        // Reads the system "status_bar_height" dimension and returns 0 when it is not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Keeps the content below the status bar when the screen draws under it.
     */
    public void setAddStatusBarHeight(boolean add) {
        // Passing false sets the top padding to 0, which also removes any top padding the root
        // layout had.
        mRootView.setPadding(0, add ? getStatusBarHeight() : 0, 0, 0);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void showInitLoadView() {
        // Each show and hide call inflates its overlay on first use, so even a hide before any
        // show inflates the view.
        showInitLoadView(true);
    }

    @Override
    public void hideInitLoadView() {
        showInitLoadView(false);
    }

    @Override
    public void showTransLoadingView() {
        showTransLoadingView(true);
    }

    @Override
    public void hideTransLoadingView() {
        showTransLoadingView(false);
    }

    @Override
    public void showNoDataView() {
        showNoDataView(true);
    }

    @Override
    public void showNoDataView(int resId) {
        showNoDataView(true);
        // The view must be shown first, because that call creates mNoDataView before the resource
        // is applied.
        mNoDataView.setNoDataView(resId);
    }

    @Override
    public void hideNoDataView() {
        showNoDataView(false);
    }

    @Override
    public void showNetWorkErrView() {
        showNetWorkErrView(true);
    }

    @Override
    public void hideNetWorkErrView() {
        showNetWorkErrView(false);
    }

    private void showInitLoadView(boolean isShow) {
        if (null == mLoadingInitView) {
            // A ViewStub can inflate only once, so the null check keeps the view from the first
            // inflation.
            mLoadingInitView = mViewStubInitLoading.inflate().findViewById(R.id.view_init_loading);
        }
        mLoadingInitView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mLoadingInitView.loading(isShow);
    }

    /**
     * The loading view; with transparent set, the screen shows through its background.
     */
    public void showTransLoadingView(boolean isShow, boolean transparent) {
        // Showing first makes sure mLoadingTransView exists before its background is changed.
        // Later calls without the flag do not restore the background.
        showTransLoadingView(isShow);
        if (transparent) {
            mLoadingTransView.setRootViewBg(android.graphics.Color.TRANSPARENT);
        }
    }

    public void showTransLoadingView(boolean isShow) {
        if (null == mLoadingTransView) {
            mLoadingTransView = mViewStubTransLoading.inflate().findViewById(R.id.view_trans_loading);
        }
        mLoadingTransView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mLoadingTransView.loading(isShow);
    }

    private void showNoDataView(boolean isShow) {
        if (null == mNoDataView) {
            mNoDataView = mViewStubNoData.inflate().findViewById(R.id.view_no_data);
        }
        mNoDataView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void showNetWorkErrView(boolean isShow) {
        if (null == mNetErrorView) {
            mNetErrorView = mViewStubError.inflate().findViewById(R.id.view_net_error);
            // A retry tap does nothing while offline. Once online, it hides the error view and
            // reruns initData, so initData must cope with running more than once.
            mNetErrorView.setOnClickListener(v -> {
                if (!NetworkUtils.isConnected()) {
                    return;
                }
                hideNetWorkErrView();
                initData();
            });
        }
        mNetErrorView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public abstract void initView();

    @Override
    public abstract void initData();

    /**
     * The content layout, inflated into the content stub by onCreate.
     */
    public abstract int onBindLayout();

    /**
     * The toolbar layout, or 0 for none.
     */
    public abstract int onBindToolbarLayout();
}
