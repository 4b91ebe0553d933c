/*
 * Base fragment that builds each screen from one root layout of view stubs. onCreateView inflates
 * the root, fills the toolbar and content stubs from subclass layout ids, then calls
 * initView(View) and initListener in that order. Data loading goes through initData: either
 * straight from onViewCreated or, with lazy loading on, only once the view exists and the page has
 * been reported visible. Four overlay views (initial loading, transparent loading, no data,
 * network error) are inflated from their stubs on first use and then toggled by visibility. The
 * instance registers with the default EventBus in onCreate and unregisters in onDestroy.
 */
package com.ps.app.main.lib.base;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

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

public abstract class BaseFragment extends Fragment implements BaseView{
    protected final static String TAG = "BaseFragment";
    protected View mView;
    protected RxAppCompatActivity mActivity;
    //初始化加载
    protected LoadingInitView mLoadingInitView;
    //无数据
    protected NoDataView mNoDataView;
    //网络有误
    protected NetErrorView mNetErrorView;
    //透明的加载
    protected LoadingTransView mLoadingTransView;

    /**
     * 懒加载时，视图已创建且对用户可见才加载数据，加载后两个标记复位
     */
    private boolean isViewCreated = false;
    /**
     * Mirrors the last setUserVisibleHint value and starts false, so with lazy loading on, a
     * fragment that is never told it is visible never loads.
     */
    private boolean isViewVisable = false;
    //懒加载
    private boolean isEnableLazyData = false;

    /**
     * Placeholders found in fragment_root; a ViewStub can be inflated only once, which is why the
     * overlay fields cache their inflated views.
     */
    private ViewStub mViewStubToolbar;
    private ViewStub mViewStubContent;
    private ViewStub mViewStubInitLoading;
    private ViewStub mViewStubTransLoading;
    private ViewStub mViewStubNoData;
    private ViewStub mViewStubError;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be an RxAppCompatActivity, or this cast throws ClassCastException.
        mActivity = (RxAppCompatActivity) getActivity();
        // EventBus refuses to register a class with no @Subscribe method; eventBusParam supplies
        // one for subclasses that declare none.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_root, container, false);
        initCommonView(mView);
        initView(mView);
        initListener();
        return mView;

    }

    public void initCommonView(View view) {
        mViewStubToolbar = (ViewStub) view.findViewById(R.id.view_stub_toolbar);
        mViewStubContent = (ViewStub) view.findViewById(R.id.view_stub_content);
        mViewStubContent = (ViewStub) view.findViewById(R.id.view_stub_content);
        mViewStubInitLoading = (ViewStub) view.findViewById(R.id.view_stub_init_loading);
        mViewStubTransLoading = (ViewStub) view.findViewById(R.id.view_stub_trans_loading);
        mViewStubNoData = (ViewStub) view.findViewById(R.id.view_stub_nodata);
        mViewStubError = (ViewStub) view.findViewById(R.id.view_stub_error);
        // Reset so a view rebuilt after onDestroyView inflates fresh overlays from the new stubs
        // instead of using views from the old hierarchy.
        mLoadingInitView = null;
        mLoadingTransView = null;
        mNoDataView = null;
        mNetErrorView = null;

        // A toolbar layout id of 0 means no toolbar: the stub stays uninflated and takes no space.
        if (onBindToolbarLayout() != 0) {
            mViewStubToolbar.setLayoutResource(onBindToolbarLayout());
            mViewStubToolbar.inflate();
        }

        // The content stub is always inflated, so onBindLayout must return a valid layout id.
        mViewStubContent.setLayoutResource(onBindLayout());
        mViewStubContent.inflate();
    }

    /**
     * Looks up the platform status_bar_height dimension by name and returns it in pixels, or 0
     * when no such resource id is found.
     */
    protected int getStatusBarHeight() {
        int result = 0;

        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //第一次初始化完成
        isViewCreated = true;
        //是否需要懒加载
        if (isEnableLazyData) {
            // Loads here only if setUserVisibleHint(true) already arrived; otherwise the load
            // waits for that call.
            lazyLoad();
        } else {
            initData();
        }
    }

    /**
     * Pager adapters may report visibility before the view exists. For example, a true hint that
     * arrives first only records the flag, and onViewCreated later finds both flags set and loads.
     */
    @Override
    public void setUserVisibleHint(boolean isVisableToUser) {
        super.setUserVisibleHint(isVisableToUser);
        isViewVisable = isVisableToUser;
        if (isEnableLazyData && isVisableToUser) {
            lazyLoad();
        }
    }

    /**
     * Swiping away and back without the view being rebuilt sets the visible flag but not the
     * created one, so nothing reloads until a new view is created.
     */
    private void lazyLoad() {
        if (isViewCreated && isViewVisable) {
            initData();
            isViewCreated = false;
            isViewVisable = false;
        }
    }

    /**
     * 设置是否需要使用懒加载
     */
    public void setEnableLazyData(boolean enableLazyData) {
        // Must be set before onViewCreated; changing it later neither triggers nor undoes the load
        // decision made there.
        this.isEnableLazyData = enableLazyData;
    }

    public boolean isEnableLazyData() {
        return isEnableLazyData;
    }

    /**
     * Empty main-thread subscriber for every BaseEvent; subclasses override it to react to posted
     * events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T> void eventBusParam(BaseEvent<T> pMessage){

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showInitLoadView() {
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
    public void showNoDataView(int noDataId) {
        showNoDataView(true, noDataId);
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

    /**
     * A hide call before any show still inflates the overlay and then sets it GONE. The null check
     * keeps ViewStub.inflate from running a second time, which would throw.
     */
    private void showInitLoadView(boolean isShow) {
        if (null == mLoadingInitView) {
            View loadingInitView = mViewStubInitLoading.inflate();
            mLoadingInitView = loadingInitView.findViewById(R.id.view_init_loading);
        }
        mLoadingInitView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mLoadingInitView.loading(isShow);
    }

    private void showNetWorkErrView(boolean isShow) {
        if (null == mNetErrorView) {
            View netErrorView = mViewStubError.inflate();
            mNetErrorView = netErrorView.findViewById(R.id.view_net_error);
            mNetErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks while offline are ignored and the error view stays; once connected, a
                    // click hides it and reruns initData.
                    if (!NetworkUtils.isConnected()) {
                        return;
                    }
                    hideNetWorkErrView();
                    initData();
                }
            });
        }
        mNetErrorView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void showNoDataView(boolean isShow) {
        if (null == mNoDataView) {
            View noDataView = mViewStubNoData.inflate();
            mNoDataView = noDataView.findViewById(R.id.view_no_data);
        }
        mNoDataView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void showNoDataView(boolean isShow, int contentId) {
        showNoDataView(isShow);
        // The content id is applied only when showing. Hiding keeps the last applied content,
        // which a later showNoDataView() without an id will display again.
        if (isShow) {
            mNoDataView.setNoDataView(contentId);
        }
    }

    private void showTransLoadingView(boolean isShow) {
        if (null == mLoadingTransView) {
            View transLoadingView = mViewStubTransLoading.inflate();
            mLoadingTransView = transLoadingView.findViewById(R.id.view_trans_loading);
        }
        mLoadingTransView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mLoadingTransView.loading(isShow);
    }

    /**
     * Starts Wi-Fi settings only when some activity resolves the action, which avoids
     * ActivityNotFoundException; if none resolves, nothing starts. getContext() is used, so call
     * this only while the fragment is attached.
     */
    public void openWifiSetting() {
        Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        if (wifiSettingsIntent.resolveActivity(getContext().getPackageManager()) != null) {
            startActivity(wifiSettingsIntent);
        } else {
            wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            if (wifiSettingsIntent.resolveActivity(getContext().getPackageManager()) != null) {
                startActivity(wifiSettingsIntent);
            }
        }
    }

    /**
     * Starts location settings without a resolve check, so a device with no handler throws
     * ActivityNotFoundException.
     */
    public void openGPSSetting() {
        startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * Defaults to false; toolbar inflation in initCommonView depends only on onBindToolbarLayout,
     * not on this value.
     */
    public boolean enableToolbar() {
        return false;
    }

    /**
     * Called from onViewCreated or lazyLoad, and again by the network-error retry click.
     */
    @Override
    public abstract void initData();

    @Override
    public void initListener() {
    }

    /**
     * This no-argument BaseView variant is not called anywhere in this class; onCreateView calls
     * initView(View) instead.
     */
    @Override
    public void initView() {
    }

    /**
     * Receives the root view after the toolbar and content stubs are inflated, so content views
     * can be found by id here.
     */
    public abstract void initView(View view);

    public abstract int onBindLayout();

    public abstract int onBindToolbarLayout();

}
