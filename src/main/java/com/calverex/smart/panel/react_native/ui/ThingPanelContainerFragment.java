/*
 * Hosts a React Native panel in a child fragment and covers it with one status layout that shows
 * either a loading page or an error page. loadPanel reads the launch arguments and either fetches
 * i18n files through I18NLoadManager or uses the cached ones. It then asks PanelLoadManager for
 * the JS bundle, whose success callback schedules the loading display and opens
 * ThingReactFragment. The child's complete callback clears a ten-second timeout and hides the
 * overlay. Its error callback, like the download and i18n failures, swaps in an error page that
 * offers retry and a device-detail link. Back presses, permission requests and results, and
 * activity results are forwarded to the child, and exits go to OnFragmentBackListener.
 */
package com.calverex.smart.panel.react_native.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.PermissionListener;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.tab.BackPressObserver;
import com.calverex.smart.panel.download.I18NLoadManager;
import com.calverex.smart.panel.download.PanelLoadManager;
import com.calverex.smart.panel.react_native.R;
import com.calverex.smart.panel.react_native.StatePanelReport;
import com.calverex.smart.panel.react_native.utils.PanelProfileUtil;
import com.calverex.smart.panel.utils.PhoneDeviceUtils;
import com.calverex.smart.panel.utils.RNPanelUtils;
import com.calverex.smart.reactnative.event.NativeException;
import com.calverex.smart.reactnative.util.RNLog;
import com.calverex.smart.sdk.bean.UiInfo;
import com.calverex.stencil.base.fragment.BaseFragment;
import com.calverex.stencil.global.model.I18nUpdateModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;

/**
 * Implements BackPressObserver so a host can route back presses here; onBackPressed returns true
 * only when the child React fragment consumed the press.
 */
public class ThingPanelContainerFragment extends BaseFragment implements BackPressObserver {

    /**
     * Null until the JS bundle has loaded and openReactFragment runs, so every forwarding method
     * checks it first.
     */
    private ThingReactFragment mThingReactFragment;
    /**
     * Single overlay shared by loading and error content; its tag ("loading" or "error") records
     * which one it holds, and its visibility decides whether it covers the panel.
     */
    private FrameLayout mStatusLayout;
    private View mLoading;
    private OnFragmentBackListener mOnFragmentBackListener;
    /**
     * Holds the start timestamp from openReactFragment until complete() overwrites it with the
     * elapsed milliseconds.
     */
    private long time; //自定义标识 页面启动开始的时间
    private String pid;
    private String devId;
    /**
     * Boxed so that null can mean the launch arguments had no group id.
     */
    private Long groupId;
    /**
     * Both managers are rebuilt on every loadPanel call, including retries, and are released in
     * onDestroy.
     */
    private I18NLoadManager mI18NLoadManager;
    private PanelLoadManager mPanelLoadManager;
    /**
     * Once true, showLoadingView and showErrorView do nothing; nothing in this class sets it back
     * to false.
     */
    private boolean renderSuccess = false; //渲染完成的标志

    /**
     * Loading 延迟显示参数
     */
    private final Handler loadHandler = new Handler(Looper.getMainLooper());
    /**
     * Message id for the delayed loading display posted by showLoadingView and cancelled by
     * removeLoadingView and onDestroy.
     */
    public static final int HANDLE_MSG_LOADING = 1;
    /**
     * For HANDLE_MSG_LOADING it reveals the overlay and returns false, which lets Handler fall
     * through to its default no-op handleMessage; any other message is reported as handled.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), msg -> {
        boolean isShowed = true;
        if (msg.what == HANDLE_MSG_LOADING) {
            isShowed = false;
            mStatusLayout.setVisibility(View.VISIBLE);
            RNLog.i(RNLog.TAG_LAUNCH, "show Loading by delay "+getViewStatusLog());
        }
        return isShowed;
    });

    public void setOnFragmentBackListener(OnFragmentBackListener onFragmentBackListener) {
        mOnFragmentBackListener = onFragmentBackListener;
    }

    /**
     * reactNative容器事件回调
     */
    public interface OnFragmentBackListener {

        /**
         * 返回事件
         */
        void back();

    }


    /**
     * Mutates the caller's extras, or a new Bundle when null, by adding a random UUID under
     * "panel_required_id". The listener is stored directly on the instance rather than in the
     * arguments.
     */
    public static ThingPanelContainerFragment newInstance(Bundle extras, OnFragmentBackListener onFragmentBackListener) {
        ThingPanelContainerFragment mThingPanelContainerFragment = new ThingPanelContainerFragment();
        String panelParamStr = UUID.randomUUID().toString();
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putString("panel_required_id", panelParamStr);
        mThingPanelContainerFragment.setArguments(extras);
        mThingPanelContainerFragment.mOnFragmentBackListener = onFragmentBackListener;
        return mThingPanelContainerFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The return value is ignored; only the side effect matters, asking the listener to leave
        // when no arguments were supplied.
        isArgumentsNull();
    }

    /**
     * 判断启动参数是否为空并处理异常
     *
     * @return true：参数为空
     */
    private boolean isArgumentsNull() {
        if (getArguments() == null) {
            if (mOnFragmentBackListener != null) {
                mOnFragmentBackListener.back();
            }
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_thing_panel_container, container, false);
        mStatusLayout = view.findViewById(R.id.panel_status_layout);
        //为了拦截触摸事件
        mStatusLayout.setOnClickListener(null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //判断当前Fragment是否已经添加过
        boolean isValidated = isValidated();
        if (isValidated) {
            return;
        }
        RNLog.i(RNLog.TAG_LAUNCH,"start");
        // 加载面板
        loadPanel();
    }

    /**
     * Invoked by the error page's retry button; loadPanel rebuilds the loading content and creates
     * fresh managers.
     */
    public void retryLoadPanel() {
        RNLog.i(RNLog.TAG_LAUNCH,"start(retry)");
        // 重试加载面板
        loadPanel();
    }

    private void loadPanel() {
        // 显示Loading
        initLoadingView();
        Bundle arg = getArguments();
        if (null == arg) {
            RNLog.e(RNLog.TAG_LAUNCH,"error:arguments is null");
            // Each failure point uses its own code, which the error page shows after the title:
            // 10008 for no arguments, 10006 for a missing UiInfo, 10001 for i18n failure, 99999
            // for a render error.
            showErrorView(null, null, new NativeException("arguments is null", "10008"));
            return;
        }
        devId = arg.getString("devId");
        // groupId stays null when the key is absent, since getLong alone would return 0.
        groupId = arg.containsKey("extra_group_id") ? arg.getLong("extra_group_id") : null;
        pid = arg.getString("extra_panel_pid");
        String pidVer = arg.getString("extra_panel_pidVer");
        // Bundle.getLong yields 0 when the key is absent, and that 0 is passed to the i18n check
        // as is.
        long i18nTimestamp = arg.getLong("extra_panel_i18time");
        Serializable serializable = arg.getSerializable("extra_panel_uiinfo");
        // instanceof is also false for null, so a missing or wrongly typed "extra_panel_uiinfo"
        // ends in the 10006 error.
        if (serializable instanceof UiInfo) {
            UiInfo uiInfo = (UiInfo) serializable;
            RNLog.i(RNLog.TAG_LAUNCH_STEP,"launch_params = {devId="+devId+", pid="+pid+", ui="+uiInfo.getUi()+"}");
            StatePanelReport.getInstance().startPrepareAssets(pid, uiInfo.getUi());
            mI18NLoadManager = new I18NLoadManager();
            // Its onSuccess is the only path that opens the React fragment. onStartLoad shows the
            // overlay at once, and onFailure replaces it with the error page.
            mPanelLoadManager = new PanelLoadManager(getActivity(), new PanelLoadManager.OnLoadCallback() {

                @Override
                public void onStartLoad() {
                    RNLog.i(RNLog.TAG_LAUNCH_STEP,"RNDownload-start");
                   showLoadingView(0);
                }

                @Override
                public void onSuccess(Bundle extraParams) {
                    RNLog.i(RNLog.TAG_LAUNCH_STEP,"RNDownload-success");
                    StatePanelReport.getInstance().prepareRNPkgSuccess(pid, uiInfo.getUi());
                    // The delay depends on device level. For HIGH it is 200 ms, so if complete()
                    // or removeLoadingView runs within 200 ms the queued message is removed and
                    // the overlay never appears.
                    showLoadingView(loadingDelayed());
                    openReactFragment(extraParams, pid, uiInfo.getUi());
                }

                @Override
                public void onFailure(NativeException e) {
                    String errorMsg = "RNDownload-error:" + e.getMessage() + "(" + e.getCode() + ")";
                    RNLog.e(RNLog.TAG_LAUNCH_STEP, errorMsg);
                    showErrorView(pid, uiInfo.getUi(), e);
                    StatePanelReport.getInstance().prepareRNPkgError(pid, uiInfo.getUi(), errorMsg);
                }

                @Override
                public void onProgress(int progress) {
                    RNLog.i(RNLog.TAG_LAUNCH_STEP,"onProgress = "+progress);
                }
            });
            // 如果需要检测多语言即构建多语言检测参数
            StatePanelReport.getInstance().startPrepareI18N(pid, uiInfo.getUi());
            // Both branches end in loadJsBundle, so the bundle download starts only after i18n
            // files are ready, fetched or cached.
            if (mI18NLoadManager.needUpdateI18n(pid, pidVer, i18nTimestamp)) {
                RNLog.i(RNLog.TAG_LAUNCH_STEP,"i18n-start");
                // Shows the already built loading content immediately, because a network fetch is
                // about to start.
                showLoadingView(0);
                // 加载多语言文件
                mI18NLoadManager.load(pid, pidVer, i18nTimestamp, new I18nUpdateModel.I18nUpdateListener() {
                    @Override
                    public void onSuccess() {
                        RNLog.i(RNLog.TAG_LAUNCH_STEP,"i18n-success");
                        StatePanelReport.getInstance().prepareI18NSuccess(pid, uiInfo.getUi());
                        mI18NLoadManager.setLoaded(true);
                        // Passes the original launch arguments, not an i18n result, to the bundle
                        // loader.
                        loadJsBundle(arg, uiInfo);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        String errorMsg = "i18n-error:" + message + "(" + code + ")";
                        RNLog.e(RNLog.TAG_LAUNCH_STEP,errorMsg);
                        showErrorView(pid, uiInfo.getUi(), new NativeException(message, "10001"));
                        //上报详细异常
                        HashMap<String, String> extraParams = new HashMap<>();
                        extraParams.put("pid", pid);
                        extraParams.put("pid_ver", pidVer);
                        extraParams.put("timestamp", String.valueOf(i18nTimestamp));
                        StatePanelReport.getInstance().eventI18NFileLoadError(pid, uiInfo.getUi(), extraParams);
                        StatePanelReport.getInstance().prepareI18NError(pid, uiInfo.getUi(), errorMsg);
                    }
                });
            } else {
                // Cached path: i18n is reported as succeeded and marked loaded without a request.
                StatePanelReport.getInstance().prepareI18NSuccess(pid, uiInfo.getUi());
                RNLog.i(RNLog.TAG_LAUNCH_STEP,"i18n-start (cache)");
                mI18NLoadManager.setLoaded(true);
                RNLog.i(RNLog.TAG_LAUNCH_STEP,"i18n-success (cache)");
                loadJsBundle(arg, uiInfo);
            }
        } else {
            RNLog.e(RNLog.TAG_LAUNCH,"error:uiInfo is null");
            showErrorView(pid, null, new NativeException("uiInfo is null", "10006"));
        }

    }

    /**
     * Requires mPanelLoadManager, which loadPanel creates before either caller can reach this
     * method. The outcome arrives asynchronously through the OnLoadCallback built there.
     */
    private void loadJsBundle(Bundle extraParams, final UiInfo uiInfo) {
        RNLog.i(RNLog.TAG_LAUNCH,"loadJsBundle");
        RNLog.i(RNLog.TAG_LAUNCH_STEP,"RNDownload-start-load");
        StatePanelReport.getInstance().startPrepareRNPkg(pid, uiInfo.getUi());
        mPanelLoadManager.loadJsBundle(extraParams, uiInfo);
    }

    // 打开 ReactFragment
    private void openReactFragment(Bundle bundle, String pid, String ui) {

        RNLog.i(RNLog.TAG_LAUNCH,"openReactFragment start 10s loadHandler");
        // Safety net: if complete() has not fired within 10 s, the overlay is hidden anyway and a
        // timeout event is reported. complete(), showErrorView and onDestroy cancel it.
        loadHandler.postDelayed(() -> {
            RNLog.w(RNLog.TAG_LAUNCH,"removeLoadingView after 10s in loadHandler");
            removeLoadingView();
            StatePanelReport.getInstance().eventLoadingTimeoutResult(pid, ui, "removeLoadingView after 10s in loadHandler");
        },10*1000L);

        time = System.currentTimeMillis();

        ThingReactFragment.OnFragmentEventListener callback = new ThingReactFragment.OnFragmentEventListener() {
            @Override
            public void back() {
                onBack();
            }

            @Override
            public void error(NativeException e) {
                StatePanelReport.getInstance().eventPanelLoadTracker("crash", PanelProfileUtil.eventTrackerMap(bundle));
                // Any error raised by the React fragment is shown with code 99999, whatever code
                // it carried.
                e.setCode("99999");
                showErrorView(pid, ui, e);
            }

            @Override
            public void complete() {                
                time = System.currentTimeMillis() - time;
                RNLog.i(RNLog.TAG_LAUNCH,"success: render cost:"+ time + "ms");
                StatePanelReport.getInstance().eventPanelLoadTracker("biz_load_end", PanelProfileUtil.eventTrackerMap(bundle));
                StatePanelReport.getInstance().loadSuccess(pid, ui);
                renderSuccess = true;
                // Clears the 10-second timeout so it cannot report a timeout after a successful
                // render.
                loadHandler.removeCallbacksAndMessages(null);
                removeLoadingView();
            }
        };
        mThingReactFragment = ThingReactFragment.newInstance(bundle);
        mThingReactFragment.setOnFragmentBackListener(callback);

        // When the fragment is no longer attached, the child is created but never added, and the
        // child fragment manager is not touched.
        if (getHost() == null) {
            return;
        }
        // commitAllowingStateLoss does not throw after state has been saved, but the transaction
        // can be lost if the activity is restored.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.panel_container_root, mThingReactFragment, "ThingReactFragment")
                .commitAllowingStateLoss();
    }

    /**
     * Checks getHost first because getChildFragmentManager throws on a detached fragment.
     */
    private boolean isValidated() {
        return getHost() != null && getChildFragmentManager().findFragmentByTag("ThingReactFragment") != null;
    }

    private void initLoadingView() {
        int id = R.layout.fragment_thing_panel_container_loading;
        mStatusLayout.setTag("loading");
        mStatusLayout.removeAllViews();
        // A non-zero "extra_panel_loading_view_id" in the "extraInfo" bundle selects a custom
        // layout. That path skips the animations, background colour and back button set up in the
        // default branch.
        if (null != getArguments() && getArguments().getBundle("extraInfo") != null && getArguments().getBundle("extraInfo").getInt("extra_panel_loading_view_id") != 0) {
            id = getArguments().getBundle("extraInfo").getInt("extra_panel_loading_view_id");
            mLoading = LayoutInflater.from(getActivity()).inflate(id, null);
            mStatusLayout.addView(mLoading);
        } else {
            mLoading = LayoutInflater.from(getActivity()).inflate(id, null);
            LottieAnimationView largeAnimView = mLoading.findViewById(R.id.panel_loading_anim_view_large);
            LottieAnimationView smallAnimView = mLoading.findViewById(R.id.panel_loading_anim_view);

            // On API 24 and below both Lottie views render in software.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                largeAnimView.setRenderMode(RenderMode.SOFTWARE);
                smallAnimView.setRenderMode(RenderMode.SOFTWARE);
            }

            if (RNPanelUtils.isAppCurrentDark()) {
                smallAnimView.setAnimation("loading_launchpage_dark.json");
            } else {
                smallAnimView.setAnimation("loading_launchpage_light.json");
            }

            mStatusLayout.addView(mLoading);

            // Dark mode gives a black background, otherwise light grey; the error page uses its
            // own pair of colours.
            mStatusLayout.setBackgroundColor(Color.parseColor(PanelProfileUtil.isAppCurrentDark() ? "#000000" : "#F5F6F9"));
            ImageView back = mStatusLayout.findViewById(R.id.panel_loading_back);
            back.setOnClickListener(this::onPanelBack);
            showBackView(back);
        }

    }

    /**
     * A delay of 0 shows the overlay at once; any other value queues HANDLE_MSG_LOADING. Both are
     * skipped after a successful render or while the overlay is already visible.
     */
    private void showLoadingView(long delay) {
        RNLog.i(RNLog.TAG_LAUNCH,"showLoadingView delay: " + delay + "ms");
        if (renderSuccess) {
            RNLog.w(RNLog.TAG_LAUNCH,"warn: showLoadingView renderSuccess=true ,return ");
            return;
        } 
        if (mStatusLayout.getVisibility() == View.VISIBLE) {
            RNLog.w(RNLog.TAG_LAUNCH,"warn: showLoadingView is VISIBLE , return ");
            return;
        }
        if (0 == delay) {
            // The overlay is only revealed when it has content to show; an empty layout is logged
            // and left hidden.
            if (mStatusLayout.getChildCount() > 0) {
                mStatusLayout.setVisibility(View.VISIBLE);
                RNLog.i(RNLog.TAG_LAUNCH,"delayTime==0 childCount>0 "+getViewStatusLog());
            }else{
                RNLog.w(RNLog.TAG_LAUNCH,"warn: delayTime==0 childCount=0 "+getViewStatusLog());
            }
        } else {
            mHandler.sendEmptyMessageDelayed(HANDLE_MSG_LOADING, delay);
        }
    }


    /**
     * Public so a host can hide the overlay. runOnUiThread runs at once on the main thread and
     * otherwise posts, so view changes happen on the UI thread. A pending delayed show is
     * cancelled as well, so it cannot reappear later.
     */
    public void removeLoadingView() {
        RNLog.i(RNLog.TAG_LAUNCH,"removeLoadingView");
        if(getActivity() != null){
            getActivity().runOnUiThread(() -> {
                mHandler.removeMessages(HANDLE_MSG_LOADING);
                if (mStatusLayout != null) {
                    mStatusLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    private void updateProgress(final int progress) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
            });
        }
    }

    // 显示错误页面
    private void showErrorView(final String pid, final String ui, final NativeException e) {
        // The timeout is cancelled even when e is null or the panel already rendered, although in
        // those cases no error page is shown.
        loadHandler.removeCallbacksAndMessages(null);
        if (e != null) {
            RNLog.e("launch error", e.toString());
            if (!renderSuccess) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        // The "error" tag stops a second failure from stacking another error page;
                        // initLoadingView resets the tag on retry.
                        if ("error".equals(mStatusLayout.getTag())) {
                            return;
                        }
                        if (getHost() == null) {
                            return;
                        }
                        // 上报面板加载失败
                        StatePanelReport.getInstance().eventPanelLoadResult(getArguments(), pid, ui, 0, e.toString());
                        //移除rn内容
                        Fragment fragment = getChildFragmentManager().findFragmentByTag("ThingReactFragment");
                        if (fragment instanceof ThingReactFragment) {
                            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                        }
                        //移除loading
                        mStatusLayout.removeAllViews();

                        //添加错误页面布局
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_thing_panel_container_error, null);

                        mStatusLayout.setBackgroundColor(Color.parseColor(PanelProfileUtil.isAppCurrentDark() ? "#333333" : "#fafafa"));
                        ImageView back = view.findViewById(R.id.panel_exception_back);
                        ImageView edit = view.findViewById(R.id.panel_exception_edit);
                        back.setOnClickListener(this::onPanelBack);
                        edit.setOnClickListener(v -> goToDevDetail());
                        showBackView(back);
                        TextView title = view.findViewById(R.id.panel_exception_title);
                        // The error code is appended to the localized title, e.g. a missing UiInfo
                        // gives the title followed by "(10006)".
                        title.setText(getString(R.string.thing_loading_failed_please_try_again_later) + "(" + e.getCode() + ")");

                        TextView button = view.findViewById(R.id.panel_exception_button);
                        button.setText(R.string.gzl_miniapp_retry);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 重试加载 retry
                                retryLoadPanel();
                            }
                        });
                        mStatusLayout.setTag("error");
                        mStatusLayout.addView(view);
                        // Made visible directly rather than through showLoadingView, so no delay
                        // applies.
                        mStatusLayout.setVisibility(View.VISIBLE);
                        RNLog.i(RNLog.TAG_LAUNCH,"showErrorView "+getViewStatusLog());
                    });
                }

            }
        }
    }

    public void onPanelBack(View view) {
        onBack();
    }

    /**
     * Shared exit path for the back buttons, the child's back() callback and onBackPressed. It
     * logs a "biz_exit" event when arguments exist, then defers to the listener.
     */
    private void onBack() {
        Bundle args = getArguments();
        if (null != args) {
            StatePanelReport.getInstance().eventPanelLoadTracker("biz_exit", PanelProfileUtil.eventTrackerMap(args));
        }

        if (mOnFragmentBackListener != null) {
            mOnFragmentBackListener.back();
        } else {
            RNLog.e("ThingPanelContainerFragment", "please implement OnFragmentBackListener");
        }
    }

    /**
     * The back button is shown unless "extraInfo" sets "panel_show_back_button" to false; with no
     * arguments it is shown.
     */
    private void showBackView(ImageView back) {
        Bundle bundleThing = getArguments();
        if (null != bundleThing) {
            boolean isShowBackButton = true;
            if (bundleThing.getBundle("extraInfo") != null) {
                isShowBackButton = bundleThing.getBundle("extraInfo").getBoolean("panel_show_back_button", true);
            }
            back.setVisibility(isShowBackButton ? View.VISIBLE : View.GONE);
        } else {
            back.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    protected String getPageName() {
        return "ThingPanelContainerFragment";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RNLog.i(RNLog.TAG_LAUNCH,"onDestroy");
        // Releases both managers and drops every pending message, so neither the delayed loading
        // display nor the 10-second timeout runs after destruction.
        if (mI18NLoadManager != null) {
            mI18NLoadManager.destroy();
        }
        if (mPanelLoadManager != null) {
            mPanelLoadManager.onDestroy();
        }
        mHandler.removeCallbacksAndMessages(null);
        loadHandler.removeCallbacksAndMessages(null);
    }

    /**
     * hook permission result
     *
     * @param permissions permissions
     * @param requestCode requestCode
     * @param listener    listener
     */
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        // Requests made before the React fragment exists are dropped without calling the listener.
        if (null != mThingReactFragment) {
            mThingReactFragment.requestPermissions(permissions, requestCode, listener);
        }
    }

    /**
     * Returns null until the child, its delegate and its ReactInstanceManager all exist;
     * getCurrentReactContext can itself still be null.
     */
    public ReactContext getReactContext() {
        if (null != mThingReactFragment
                && null != mThingReactFragment.getDelegate()
                && null != mThingReactFragment.getDelegate().getReactInstanceManager()) {
            return mThingReactFragment.getDelegate().getReactInstanceManager().getCurrentReactContext();
        }
        return null;
    }

    /**
     * 返回事件处理
     *
     * @return 返回事件是否已被处理
     */
    @Override
    public boolean onBackPressed() {
        // With a child, its answer decides: true means the child consumed the press, false
        // triggers onBack and is returned, letting the host handle it too.
        if (null != mThingReactFragment) {
            boolean isStopBackPress = mThingReactFragment.onBackPressed();
            if (!isStopBackPress) {
                onBack();
            }
            return isStopBackPress;
        }

        // Without a child, onBack runs only when a listener exists, and false is returned either
        // way.
        if (null != mOnFragmentBackListener) {
            onBack();
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mThingReactFragment != null) {
            mThingReactFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mThingReactFragment != null) {
            mThingReactFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Builds the log suffix from visibility (GONE or VISIBLE), tag and child count; INVISIBLE is
     * reported as VISIBLE.
     */
    private String getViewStatusLog(){
        if(mStatusLayout != null){
            if(mStatusLayout.getVisibility() == View.GONE){
                return "GONE "+mStatusLayout.getTag()+" childCount="+ mStatusLayout.getChildCount();
            }else{
                return "VISIBLE "+mStatusLayout.getTag()+" childCount="+ mStatusLayout.getChildCount();
            }
        }
        return "mStatusLayout == null";
    }

    /**
     * Maps device level to the loading delay: HIGH 200 ms, MIDDLE 100 ms. Any other level returns
     * 0, which makes showLoadingView show the overlay immediately.
     */
    private long loadingDelayed() {
        PhoneDeviceUtils.LEVEL level = PhoneDeviceUtils.getLevel(getContext());
        switch (level) {
            case HIGH:
                return 200;
            case MIDDLE:
                return 100;
            default:
                return 0;
        }
    }

    private void goToDevDetail() {
        // Does nothing when there is neither a group id nor a device id. Otherwise the device id
        // is sent even when null, and the group id only when present.
        if (groupId == null && TextUtils.isEmpty(devId)) return;
        Bundle bundle = new Bundle();
        if (groupId != null){
            bundle.putLong("extra_panel_group_id", groupId);
        }
        bundle.putString("extra_panel_dev_id", devId);
        bundle.putString("extra_panel_name", "");
        // Opens the "panelMore" route with the device or group extras built above.
        UrlRouter.execute(UrlRouter.makeBuilder(getActivity(), "panelMore").putExtras(bundle));
    }
}
