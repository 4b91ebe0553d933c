/*
 * Hosts a React Native panel for one device or device group inside a fragment. newInstance fills
 * in missing screen and window sizes in the argument bundle and stamps the static start time.
 * onCreate checks the arguments, registers on the event bus, reports the page start and notifies
 * panel lifecycle listeners. createReactDelegate builds the launch options, and the root view and
 * instance listeners report load timings against start. Event bus callbacks record tab position
 * and crashes, which decide whether back presses are consumed, and onDestroy undoes the
 * registrations in reverse.
 */
package com.calverex.smart.panel.react_native.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.modules.core.PermissionListener;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.api.tab.BackPressObserver;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.marketing.booth.api.AbsMarketingBoothService;
import com.calverex.smart.panel.action.BlueMeshServiceManager;
import com.calverex.smart.panel.base.event.RNCrashEventModel;
import com.calverex.smart.panel.base.event.RNPanelLoadSuccessEvent;
import com.calverex.smart.panel.base.event.RNStackEventModel;
import com.calverex.smart.panel.base.presenter.ThingRCTPanelPresenter;
import com.calverex.smart.panel.base.presenter.ThingRCTSmartGroupPanelPresenter;
import com.calverex.smart.panel.base.presenter.ThingRCTSmartPanelPresenter;
import com.calverex.smart.panel.base.presenter.ThingRCTSmartUniversalPanelPresenter;
import com.calverex.smart.panel.base.utils.PanelActivityParameterUtil;
import com.calverex.smart.panel.common.DeviceInfoWrapUtils;
import com.calverex.smart.panel.react_native.R;
import com.calverex.smart.panel.react_native.StatePanelReport;
import com.calverex.smart.panel.react_native.delegate.ThingReactNativeDelegate;
import com.calverex.smart.panel.react_native.utils.ConstructLocalInfoHelper;
import com.calverex.smart.panel.react_native.utils.NativeCrashManager;
import com.calverex.smart.panel.react_native.utils.PanelProfileUtil;
import com.calverex.smart.panel.reactnative.config.PanelConfig;
import com.calverex.smart.panelapi.AbsPanelLaunchOptionService;
import com.calverex.smart.panelapi.AbsPanelLifecycleService;
import com.calverex.smart.panelapi.PanelLifecycleListener;
import com.calverex.smart.reactnative.bean.ThingBundleInfo;
import com.calverex.smart.reactnative.delegate.BaseThingReactDelegate;
import com.calverex.smart.reactnative.event.NativeException;
import com.calverex.smart.reactnative.fragment.BaseThingReactNativeFragment;
import com.calverex.smart.reactnative.preload.MultiJsLoaderManager;
import com.calverex.smart.reactnative.util.IThingReactNativeReport;
import com.calverex.smart.reactnative.util.RNContainerUtils;
import com.calverex.smart.reactnative.util.RNLog;
import com.calverex.smart.reactnative.view.ThingReactRootView;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.stencil.app.GlobalConfig;
import com.calverex.stencil.utils.PadUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThingReactFragment extends BaseThingReactNativeFragment implements BackPressObserver {
    /**
     * Shared by every instance: it is set on each newInstance call, and each load duration and
     * page-alive time is measured from it, so it reflects the most recently created fragment.
     */
    public static long start;

    private IThingReactNativeReport mThingReactNativeReport;

    protected boolean mLoadInfoFromMemory;
    /**
     * True when pageStartEvent put an "error" entry in its report map; onViewCreated then routes
     * to home instead of loading the panel.
     */
    private boolean isDataIsNull;

    private String mDevId;
    private String mPid;
    private String mUiId;
    private String uiVersion;
    private long mGroupId;
    /**
     * String form of this fragment's hashCode, attached to reports; report clears it to an empty
     * string so each fragment sends at most one Java exception report.
     */
    private String mFragmentHashCode;

    /**
     * Set from RNStackEventModel: true while the React stack is at position 0. In tab mode this
     * lets the host handle back presses.
     */
    private boolean isRNTabHome;
    /**
     * Set by either crash event and never cleared. In tab mode it makes onBackPressed return
     * false.
     */
    private boolean isCrash;

    private ReactInstanceManager.ReactInstanceEventListener reactInstanceEventListener;

    /**
     * Arguments read in onCreate; most later steps read from this bundle rather than calling
     * getArguments again.
     */
    private Bundle mArgs;

    /**
     * On tablets the root view comes from the pad layout; on other devices the base class supplies
     * it.
     */
    @Override
    protected View getReactRootView(LayoutInflater inflater, ViewGroup container) {
        if (PadUtil.isPad()) {
            return inflater.inflate(R.layout.fragment_panel_pad, container, false);
        }
        return super.getReactRootView(inflater, container);
    }

    /**
     * Forwards resume to each non-null panel lifecycle listener with the current device and group
     * ids.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mLifecycleListeners != null) {
            for (PanelLifecycleListener listener : mLifecycleListeners) {
                if (listener != null) {
                    listener.onResume(mDevId, mGroupId);
                }
            }
        }
    }

    /**
     * Forwards pause to each non-null lifecycle listener; the list stays null if no lifecycle
     * service was found in onCreate.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mLifecycleListeners != null) {
            for (PanelLifecycleListener listener : mLifecycleListeners) {
                if (listener != null) {
                    listener.onPause(mDevId, mGroupId);
                }
            }
        }
    }

    /**
     * Filled in onCreate from the lifecycle service and set to null in onDestroy after the destroy
     * callbacks.
     */
    private List<PanelLifecycleListener> mLifecycleListeners;

    /**
     * Callbacks to the host: back when the default back action runs, complete when the root view
     * finishes loading, error on a matching crash or native exception.
     */
    public interface OnFragmentEventListener {
        void back();

        void complete();

        void error(NativeException e);
    }

    private OnFragmentEventListener mOnFragmentEventListener;

    public void setOnFragmentBackListener(OnFragmentEventListener listener) {
        mOnFragmentEventListener = listener;
    }

    public ThingReactFragment() {
    }

    /**
     * Both size pairs are filled only when their width key is missing (default -1), so sizes
     * supplied by the caller are kept. The fragment's own hashCode is stored so it can be matched
     * in reports. The bundle itself is changed and passed on as the arguments.
     */
    public static ThingReactFragment newInstance(Bundle bundle) {
        start = System.currentTimeMillis();

        ThingReactFragment fragment = new ThingReactFragment();
        int width = bundle.getInt("screen_width", -1);
        if (width == -1) {
            // Real display metrics give the full physical screen; the window pair below uses the
            // ordinary display metrics. If the metrics are null, neither key of that pair is
            // written.
            DisplayMetrics displayMetrics = PanelProfileUtil.
                    getRealDisplayMetrics(MicroContext.getApplication());
            if (displayMetrics != null) {
                width = displayMetrics.widthPixels;
                int height = displayMetrics.heightPixels;
                bundle.putInt("screen_width", width);
                bundle.putInt("screen_height", height);
            }
        }

        width = bundle.getInt("window_width", -1);
        if (width == -1) {
            DisplayMetrics displayMetrics = PanelProfileUtil.
                    getDisplayMetrics(MicroContext.getApplication());
            if (displayMetrics != null) {
                width = displayMetrics.widthPixels;
                int height = displayMetrics.heightPixels;
                bundle.putInt("window_width", width);
                bundle.putInt("window_height", height);
            }
        }

        bundle.putInt("fragmentHashCode", fragment.hashCode());

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns early when isValidated reports missing arguments or no loader or React instance
     * manager for "panel_required_id"; event bus registration and lifecycle callbacks are then
     * skipped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mArgs = getArguments();
        if (isValidated()) return;

        mThingReactNativeReport = StatePanelReport.getInstance();
        mFragmentHashCode = String.valueOf(hashCode());

        Activity activity = getActivity();
        // This branch never runs after isValidated, because a null mArgs already caused the return
        // above.
        if (mArgs == null && activity != null) {
            finishActivity();
            return;
        } else if (mArgs == null) {
            return;
        }
        // Every bundle file path is checked; an empty path, or one with a parent-directory
        // sequence in any of the listed forms, finishes the host activity and stops the scan.
        // Setup below still continues.
        for (ThingBundleInfo info : MultiJsLoaderManager.getThingBundleInfos(mArgs)) {
            String jsBundleFilePath = info.getJsBundleFilePath();
            if (TextUtils.isEmpty(jsBundleFilePath)
                    || jsBundleFilePath.contains("..")
                    || jsBundleFilePath.contains(".\\.")
                    || jsBundleFilePath.contains("\\.\\.")
                    || jsBundleFilePath.contains(".\".\"")) {
                if (activity != null) {
                    activity.finish();
                }
                break;
            }
        }
        // On API 30 and newer, stored window sizes are swapped when the display is at rotation 0
        // but width exceeds height; for example 2400 x 1080 becomes 1080 x 2400.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (activity != null) {
                int mWidth = mArgs.getInt("window_width");
                int mHeight = mArgs.getInt("window_height");
                if (activity.getDisplay().getRotation() == Surface.ROTATION_0
                        && mWidth > mHeight) {
                    mArgs.putInt("window_width", mHeight);
                    mArgs.putInt("window_height", mWidth);
                }
            }
        }
        // Registering here is matched by the unregister in onDestroy; the onEvent methods receive
        // bus events only between the two.
        ThingSdk.getEventBus().register(this);
        mDevId = PanelActivityParameterUtil.getPanelDeviceID(mArgs);
        mGroupId = PanelActivityParameterUtil.getGroupId(mArgs);
        // Must run after mDevId is read and the hash code is set, because the page start report
        // includes fragmentHash and sets mUiId, uiVersion and mPid for later reports.
        pageStartEvent();
        RNLog.i(RNLog.TAG_LAUNCH_STEP, "pageStartEvent");

        AbsPanelLifecycleService absPanelLifecycleService = (AbsPanelLifecycleService) MicroContext.getServiceManager()
                .findServiceByInterface(AbsPanelLifecycleService.class.getName());
        if (absPanelLifecycleService != null) {
            mLifecycleListeners = absPanelLifecycleService.getPanelLifecycleListeners();

            if (mLifecycleListeners != null) {
                for (PanelLifecycleListener listener : mLifecycleListeners) {
                    if (listener != null) {
                        listener.onCreate(mDevId, mGroupId);
                    }
                }
            }
        }
    }

    /**
     * Listeners are notified first, then the presenter and the instance event listener are
     * released, then the fragment leaves the event bus. Last, the JS loader for this panel's
     * required id is released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLifecycleListeners != null) {
            for (PanelLifecycleListener listener : mLifecycleListeners) {
                if (listener != null) {
                    listener.onDestroy(mDevId, mGroupId);
                }
            }
            mLifecycleListeners = null;
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        mOnFragmentEventListener = null;
        if (reactInstanceEventListener != null) {
            // Removing the listener stops the bridge callback from reporting for a fragment that
            // is already destroyed.
            getDelegate().getReactInstanceManager().removeReactInstanceEventListener(reactInstanceEventListener);
            reactInstanceEventListener = null;
        }
        ThingSdk.getEventBus().unregister(this);
        MultiJsLoaderManager.getInstance().onDestroy(PanelActivityParameterUtil.getRequiredId(mArgs));
    }

    /**
     * Builds the start report. A group id of -1 means a single device, read from the device cache.
     * Any other id reads the group and uses its first device for uiPhase and product id. A missing
     * device or group adds an "error" entry, which sets isDataIsNull.
     */
    private void pageStartEvent() {
        Map<String, String> map = new HashMap<>();
        Bundle bundle = mArgs;
        String devId = PanelActivityParameterUtil.getPanelDeviceID(bundle);
        mUiId = PanelActivityParameterUtil.getUIID(bundle);
        map.put("uiId", mUiId);

        uiVersion = PanelActivityParameterUtil.getUIVersion(bundle);
        map.put("uiVersion", uiVersion);
        map.put("mode", "0");
        map.put("fragmentHash", mFragmentHashCode);
        String pageStartTime = String.valueOf(System.currentTimeMillis());
        map.put("RnPageStartTime", pageStartTime);
        long gid = PanelActivityParameterUtil.getGroupId(bundle);
        if (!TextUtils.isEmpty(devId)) {
            DeviceBean deviceBean = null;
            if (gid == -1) {
                deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
                if (deviceBean == null) {
                    map.put("error", "deviceBean is null, devId=" + devId);
                }
            } else {
                GroupBean groupBean =
                        BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(gid);
                if (groupBean != null
                        && groupBean.getDeviceBeans() != null
                        && groupBean.getDeviceBeans().size() > 0) {
                    deviceBean = groupBean.getDeviceBeans().get(0);
                }
                String idStr = String.valueOf(gid);
                map.put("groupId", idStr);
                if (groupBean == null) {
                    map.put("error", "groupBean is null, groupId=" + gid);
                }
            }
            if (deviceBean != null) {
                map.put("uiPhase", deviceBean.getUiPhase());

                mPid = deviceBean.getProductId();
                map.put("pId", mPid);
            }
        } else {
            map.put("devMsg", "deviceId is empty");
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            String hashCode = String.valueOf(activity.hashCode());
            map.put("rnActivityHash", hashCode);
        }
        StatePanelReport.getInstance().eventReportRNPageStart(getArguments(), map);
        // The bundle load is keyed by product id and "uiId_uiVersion", for example "abc_1.2"; the
        // bridge listener in onViewCreated reports success with the same key.
        StatePanelReport.getInstance().startLoadBundleJS(mPid, mUiId + "_" + uiVersion);
        isDataIsNull = map.containsKey("error");
    }

    /**
     * The restore flag is written before super, so onViewCreated can tell a restored instance from
     * a new one.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("restore", true);
        ConstructLocalInfoHelper.getInstance().setupMemory();
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs once the panel view is drawn. It reports the time since start, tells the host the load
     * is complete, offers the marketing booth and posts a load success event for this device id.
     */
    @Override
    protected ThingReactRootView.ReactRootViewLoadedListener getReactRootViewLoadedListener() {
        return new ThingReactRootView.ReactRootViewLoadedListener() {
            @Override
            public void onLoadComplete() {
                long duration = System.currentTimeMillis() - start;
                RNLog.d(RNLog.TAG_LAUNCH, "RN panel load total time cost:" + duration + "ms");

                HashMap<String, String> map = new HashMap<>();
                map.put("duration", String.valueOf(duration));
                StatePanelReport.getInstance().eventReportReactViewLoaded(mArgs, map);

                loadComplete();
                loadMarketingBooth();
                ThingBaseSdk.getEventBus().post(new RNPanelLoadSuccessEvent(mDevId));
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // mLoadInfoFromMemory is false only when state is restored with restore=true and the
        // helper's memory is not valid. If savedInstanceState is null, the first operand is true
        // and the bundle is never read. With valid memory, or with no restore flag, it stays true.
        if (isValidated()) return;

        mLoadInfoFromMemory = !(savedInstanceState != null && !ConstructLocalInfoHelper.getInstance().isMemoryValidated())
                || !savedInstanceState.getBoolean("restore", false);

        // Loads the panel only with usable memory and a complete start report; otherwise the
        // router opens "home" instead.
        if (mLoadInfoFromMemory && !isDataIsNull) {
            super.onViewCreated(view, savedInstanceState);
            if (getDelegate() == null || getDelegate().getReactInstanceManager() == null) return;
            // Fires when the React context is ready and reports bridge time since start along with
            // the bundle load success.
            reactInstanceEventListener = context -> {
                long duration = System.currentTimeMillis() - start;
                RNLog.i(RNLog.TAG_LAUNCH, "RN Bridge time cost:" + duration + "ms");

                HashMap<String, String> map = new HashMap<>();
                map.put("duration", String.valueOf(duration));
                StatePanelReport.getInstance().eventReportReactInstanceLoaded(mArgs, map);

                StatePanelReport.getInstance().loadBundleJSSuccess(mPid, mUiId + "_" + uiVersion);
            };
            getDelegate().getReactInstanceManager().addReactInstanceEventListener(reactInstanceEventListener);
        } else {
            UrlBuilder urlBuilder = new UrlBuilder(getActivity(), "home");
            UrlRouter.execute(urlBuilder);
        }
    }

    /**
     * Returns true when something needed is missing: the arguments, the loader managers, the
     * loader for "panel_required_id", or its React instance manager. Callers stop when it returns
     * true.
     */
    private boolean isValidated() {
        return mArgs == null
                || MultiJsLoaderManager.getInstance().getManagers() == null
                || MultiJsLoaderManager.getInstance().getJsLoaderManager(mArgs.getString("panel_required_id")) == null
                || MultiJsLoaderManager.getInstance().getJsLoaderManager(mArgs.getString("panel_required_id")).getReactIM(MicroContext.getApplication()) == null;
    }

    private void loadComplete() {
        if (mOnFragmentEventListener != null) {
            mOnFragmentEventListener.complete();
        }
    }

    /**
     * The relation gid stays 0 when no relation service is registered; the booth popup is shown
     * only if its service exists.
     */
    private void loadMarketingBooth() {
        long gid = 0L;
        AbsRelationService absRelationService = (AbsRelationService) MicroServiceManager.getInstance().findServiceByInterface(AbsRelationService.class.getName());
        if (absRelationService != null) {
            gid = absRelationService.getCurrentGid();
        }
        AbsMarketingBoothService absMarketingBoothService = (AbsMarketingBoothService) MicroServiceManager.getInstance().findServiceByInterface(AbsMarketingBoothService.class.getName());
        if (absMarketingBoothService != null) {
            absMarketingBoothService.showMarketingBoothPop(getActivity(), mThingReactRootView, gid, mDevId, mGroupId, mPid, mUiId);
        }
    }

    /**
     * Set only by the presenter-based launch path in getOriginBundle and destroyed in onDestroy.
     */
    private ThingRCTPanelPresenter mPresenter;

    /**
     * With the "demotionDeviceInfo" switch on, launch options come from the launch option service
     * and are stored under "devInfo". A missing service, or a result flagged panel_device_is_null,
     * finishes the activity and returns null, but only when an activity is attached. With the
     * switch off, getOriginBundle supplies the options, and null from it means no delegate is
     * created.
     */
    @Override
    protected BaseThingReactDelegate createReactDelegate() {
        Bundle bundle = null;
        Activity activity = null;
        Bundle bundle1 = null;
        boolean useNewWrapUtils = DeviceInfoWrapUtils.isUseNewWrapUtils("demotionDeviceInfo");
        if (useNewWrapUtils) {
            AbsPanelLaunchOptionService absPanelLaunchOptionService = (AbsPanelLaunchOptionService) MicroContext.getServiceManager().findServiceByInterface(AbsPanelLaunchOptionService.class.getName());
            bundle = new Bundle();
            if (absPanelLaunchOptionService != null) {
                bundle1 = absPanelLaunchOptionService.generateLaunchOption(mArgs);
                bundle.putBundle("devInfo", bundle1);
            }
            bundleUIKeyHook(bundle, mArgs);
            Bundle extras = mArgs.getBundle("extraInfo");
            if (extras != null) {
                bundle.putBundle("extraInfo", extras);
            }

            // A copy carries the launch time, hash and device id for the crash manager, so these
            // keys stay out of the launch options passed to the delegate.
            Bundle newBundle = new Bundle(bundle);
            newBundle.putString("RnLaunchTime", String.valueOf(System.currentTimeMillis()));
            newBundle.putString("fragmentHash", mFragmentHashCode);
            newBundle.putString("launchDevId", PanelActivityParameterUtil.getPanelDeviceID(mArgs));
            NativeCrashManager.getInstance().reportDevInfo(getActivity(), newBundle);

            activity = getActivity();
        }

        if (useNewWrapUtils) {
            if (bundle1 != null) {
                if (bundle1.getBoolean("panel_device_is_null") && activity != null) {
                    activity.finish();
                    return null;
                }
            } else if (activity != null) {
                activity.finish();
                return null;
            }
        } else {
            bundle = getOriginBundle();
            if (bundle == null) {
                return null;
            }
        }

        return new ThingReactNativeDelegate(getActivity(), mThingReactRootView, bundle, mArgs, mThingReactNativeReport);
    }

    /**
     * Chooses a presenter from the panel type and uses its launch options. When no presenter
     * matches, it shows a crash toast, finishes the activity and returns null.
     */
    @Deprecated
    private Bundle getOriginBundle() {
        PanelConfig config = new PanelConfig.Builder()
                .setDeviceID(PanelActivityParameterUtil.getPanelDeviceID(mArgs))
                .setGroupID(PanelActivityParameterUtil.getGroupId(mArgs))
                .setIsVDevice(PanelActivityParameterUtil.isVDevice(mArgs)).build();

        mPresenter = genPresenter(config, mArgs);
        if (mPresenter == null) {
            ToastUtil.showToast(MicroContext.getApplication(),
                    MicroContext.getApplication()
                            .getString(R.string.thing_device_crash_tips));
            if (getActivity() != null) {
                getActivity().finish();
            }
            return null;
        }
        Bundle savedInstanceState = mPresenter.getLaunchOptions();

        bundleUIKeyHook(savedInstanceState, mArgs);
        Bundle extras = mArgs.getBundle("extraInfo");
        if (extras != null) {
            savedInstanceState.putBundle("extraInfo", extras);
        }

        Bundle newBundle = new Bundle(savedInstanceState);
        newBundle.putString("presenter", mPresenter.toString());
        newBundle.putString("RnLaunchTime", String.valueOf(System.currentTimeMillis()));
        newBundle.putString("fragmentHash", mFragmentHashCode);
        newBundle.putString("launchDevId", PanelActivityParameterUtil.getPanelDeviceID(mArgs));
        // The crash manager is not given device info for universal panel presenters.
        if (!(mPresenter instanceof ThingRCTSmartUniversalPanelPresenter)) {
            NativeCrashManager.getInstance().reportDevInfo(getActivity(), newBundle);
        }
        return savedInstanceState;
    }

    /**
     * Position 0 of the React stack counts as the tab home page.
     */
    public void onEvent(RNStackEventModel event) {
        if (event != null) {
            isRNTabHome = event.getPosition() == 0;
        }
    }

    /**
     * Only crashes whose requiredId equals this panel's "panel_required_id" apply; the error sent
     * to the host joins requiredId and errorMsg with a comma.
     */
    public void onEvent(RNCrashEventModel event) {
        if (event != null && event.requiredId.equals(mArgs.getString("panel_required_id"))) {
            isCrash = true;
            if (mOnFragmentEventListener != null) {
                NativeException e = new NativeException(event.requiredId + "," + event.errorMsg);
                mOnFragmentEventListener.error(e);
            }
        }
    }

    /**
     * Any native exception on the bus marks this fragment as crashed and is reported before the
     * host is told, with code "10005" set on it.
     */
    public void onEvent(NativeException nativeException) {
        if (nativeException != null) {
            isCrash = true;
            report(nativeException.getException());
            if (mOnFragmentEventListener != null) {
                nativeException.setCode("10005");
                mOnFragmentEventListener.error(nativeException);
            }
        }
    }

    /**
     * Types 1 and 2 get a presenter from BlueMeshServiceManager, 3 a group presenter, 4 a smart
     * panel presenter and 5 a universal presenter built from the bundle. Any other type returns
     * null.
     */
    private ThingRCTPanelPresenter genPresenter(PanelConfig config, Bundle bundle) {
        FragmentActivity activity = getActivity();
        ThingRCTPanelPresenter presenter;
        switch (config.getPanelType()) {
            case 1:
            case 2: {
                return BlueMeshServiceManager.getThingRCTMeshPanelPresenter(activity, config.getDeviceID());
            }
            case 3: {
                presenter = new ThingRCTSmartGroupPanelPresenter(activity, config.isVDevice(), config.getDeviceID(),
                        config.getGroupID());
                break;
            }
            case 4: {
                presenter = new ThingRCTSmartPanelPresenter(activity, config.isVDevice(), config.getDeviceID(), config.getGroupID());
                break;
            }
            case 5: {
                presenter = new ThingRCTSmartUniversalPanelPresenter(activity, bundle);
                break;
            }
            default: {
                presenter = null;
                break;
            }
        }
        return presenter;
    }

    /**
     * Builds the same kind of device context as the start report and adds the thread name and
     * page-alive time in whole seconds; 12500 ms since start gives "12". A crash file is also
     * written in debug builds.
     */
    private void report(Exception e) {
        if (e == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            HashMap<String, Object> map = new HashMap<>();
            Bundle launchOptions = mArgs;
            String data = PanelActivityParameterUtil.getPanelDeviceID(launchOptions);
            String uiid = PanelActivityParameterUtil.getUIID(launchOptions);
            if (uiid != null) {
                map.put("uiId", uiid);
            }
            String uiVersion = PanelActivityParameterUtil.getUIVersion(launchOptions);
            if (uiVersion != null) {
                map.put("uiVersion", uiVersion);
            }
            map.put("mode", "0");

            long gid = PanelActivityParameterUtil.getGroupId(launchOptions);
            if (data == null || TextUtils.isEmpty(data)) {
                map.put("error", "deviceId is empty");
            } else {
                map.put("devId", data);
                DeviceBean deviceBean = null;
                if (gid == -1) {
                    deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(data);
                } else {
                    GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(gid);
                    if (groupBean != null
                            && groupBean.getDeviceBeans() != null
                            && groupBean.getDeviceBeans().size() > 0) {
                        deviceBean = groupBean.getDeviceBeans().get(0);
                    }
                }

                if (deviceBean != null) {
                    map.put("rnVersion", deviceBean.getAppRnVersion());
                    map.put("pId", deviceBean.getProductId());
                } else {
                    map.put("error", "deviceBean is null");
                }
            }
            Thread currentThread = Thread.currentThread();
            String name = currentThread.getName();
            map.put("errorThread", name);
            long aliveTime = System.currentTimeMillis() - start;
            map.put("rnPageAliveTime", aliveTime / 1000 + "");
            map.put("fragmentHash", mFragmentHashCode);
            String errorStack = null;

            errorStack = RNContainerUtils.getExceptionStack(e);
            RNLog.e("RN Modules Crash", errorStack);

            if (GlobalConfig.DEBUG) {
                NativeCrashManager.getInstance().writeCrashFile(activity, errorStack);
            }
            // The hash is cleared after the first report, so later exceptions in this fragment are
            // logged but not reported.
            if (!TextUtils.isEmpty(mFragmentHashCode)) {  //避免同一个Fragment多次上报
                StatePanelReport.getInstance().eventReportJavaException(activity, map, errorStack);
                mFragmentHashCode = "";
            }
        }
    }

    /**
     * Reads "devInfo" from bundle2 and writes into it the UI id from bundle1 plus "ui" as uiId,
     * underscore, and bundle1's "uiVERSION"; an id "a" with version "1.0" gives "a_1.0". Nothing
     * changes if either bundle or "devInfo" is absent.
     */
    private void bundleUIKeyHook(Bundle bundle1, Bundle bundle2) {
        if (bundle2 != null) {
            Bundle bundle = bundle2.getBundle("devInfo");
            if (bundle != null) {
                if (bundle1 != null) {
                    String uiId = PanelActivityParameterUtil.getUIID(bundle1);

                    String uiVersion = bundle1.getString("uiVERSION");
                    bundle.putString("uiId", uiId);
                    bundle.putString("ui", uiId + "_" + uiVersion);
                }
            }
        }
    }

    /**
     * Reads the "isTab" argument; a missing key reads as false.
     */
    private boolean isTab() {
        return mArgs.getBoolean("isTab");
    }

    /**
     * Returning false lets the host handle back, which happens in tab mode on the React home page
     * or after a crash, and also when there is no delegate. Otherwise the delegate decides.
     */
    @Override
    public boolean onBackPressed() {
        if (isRNTabHome && isTab()) {
            return false;
        }
        if (isCrash && isTab()) {
            return false;
        }
        if (getDelegate() == null) {
            return false;
        }
        return getDelegate().onBackPressed();
    }

    /**
     * Does nothing when the delegate is missing, so the listener is then never called.
     */
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        if (getDelegate() != null) {
            getDelegate().requestPermissions(permissions, requestCode, listener);
        }
    }

    /**
     * Runs when React passes back handling to native; the host listener decides what back does.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        if (mOnFragmentEventListener != null) {
            mOnFragmentEventListener.back();
        }
    }
}
