/*
 * Opens device, group and universal panels by running a chain of click-deal checks built by
 * ClickDealFactory, optionally extended with caller-supplied custom deals. Each device or group
 * request records the calling context, rejects a repeat of the same id within 1.5 s, builds
 * mBaseClickDeal and runs deal; when deal returns 1, the chain is cancelled and dropped. When a
 * device or group is not cached yet, the check-and-tip entry points poll for it behind a full-page
 * loading dialog and show a toast on timeout. A static retry callback keeps the latest request so
 * callRetry can replay it. Event bus events and an activity lifecycle callback cancel the running
 * chain, and onDestroy undoes these registrations.
 */
package com.calverex.smart.panelcaller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.panelcaller.api.AbsPanelCallerService;
import com.calverex.smart.panelcaller.api.IPanelCallerLoading;
import com.calverex.smart.panelcaller.api.OnPanelOpenListener;
import com.calverex.smart.panelcaller.bean.PanelBean;
import com.calverex.smart.panelcaller.bean.PanelUiBean;
import com.calverex.smart.panelcaller.check.BaseClickDeal;
import com.calverex.smart.panelcaller.check.ClickDealFactory;
import com.calverex.smart.panelcaller.event.EventSender;
import com.calverex.smart.panelcaller.event.PanelLoadCancelEvent;
import com.calverex.smart.panelcaller.event.PanelOpenEvent;
import com.calverex.smart.panelcaller.event.type.PaneOpenEventModel;
import com.calverex.smart.panelcaller.event.type.PanelLoadCancelEventModel;
import com.calverex.smart.panelcaller.loading.PanelCallerGlobalLoading;
import com.calverex.smart.panelcaller.manager.AbsWaitForDataManager;
import com.calverex.smart.panelcaller.manager.PanelLoadProgressViewManager;
import com.calverex.smart.panelcaller.manager.WaitForDevDataManager;
import com.calverex.smart.panelcaller.manager.WaitForGroupDataManager;
import com.calverex.smart.panelcaller.utils.DeviceCoreProxy;
import com.calverex.smart.panelcaller.utils.MyActivityLifecycleCallbacks;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.UiInfo;
import com.calverex.smart.uispecs.component.ProgressUtils;
import com.calverex.smart.upgrade.ThingRCTUpdateUtil;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.smart.widget.loading.api.IThingLoadingToastController;
import com.calverex.stencil.utils.PadUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Also receives load-cancel and panel-open events from the event bus, but only after init has
 * registered this instance.
 */
public class PanelCallerServiceImpl extends AbsPanelCallerService implements PanelLoadCancelEvent, PanelOpenEvent {
    private static final String TAG = "PanelCallerServiceImpl";

    /**
     * Keeps init from registering with the event bus twice; onDestroy clears it so a later request
     * registers again.
     */
    private boolean mHasInit = false;
    /**
     * Last opened ids and start times feed isDuplicateReq; devices and groups are tracked apart,
     * so opening a group right after a device is never blocked.
     */
    private String mLastDeviceId;
    private long mLastDeviceStart;
    private String mLastGroupId;
    private long mLastGroupStart;
    /**
     * Both the duplicate-click window and the delay before callRetry replays a request.
     */
    private static final long TIME_INTERVAL = 1500L;

    /**
     * Duplicates are allowed, so a listener registered twice is notified twice per open event.
     */
    private List<OnPanelOpenListener> mPanelOpenListerList = new ArrayList<>();

    private IThingLoadingToastController loadingToastController;
    private Disposable mDisposable;
    /**
     * Context of the latest request; the lifecycle callback compares it by identity, and cancel
     * sets it back to null.
     */
    private Context currentActivity;
    /**
     * Chain that deal and cancel are called on; it stays set after a failed or pending deal until
     * cancel, success or the next request replaces it.
     */
    private BaseClickDeal mBaseClickDeal;

    /**
     * One first and one last custom deal per kind; inserting again replaces the earlier one rather
     * than chaining it.
     */
    private BaseClickDeal mFirstClickDealForDevice;
    private BaseClickDeal mFirstClickDealForGroup;
    private BaseClickDeal mLastClickDealForDevice;
    private BaseClickDeal mLastClickDealForGroup;
    private MyActivityLifecycleCallbacks lifecycleCallbacks;

    interface IRetryCallback {
        void retry();
    }

    /**
     * Static, so it is shared by all instances; every go*Panel and universal call overwrites it
     * with its own arguments.
     */
    private static IRetryCallback retryCallback;

    /**
     * The field is read when the delayed task runs, not when callRetry is called, so a request
     * made during the 1500 ms wait is the one replayed.
     */
    public static void callRetry() {
        if (retryCallback != null) {
            ThreadEnv.global().executeDelay(() -> retryCallback.retry(), TIME_INTERVAL);
        }
    }

    /**
     * Installs the global pre-loading delegate and registers lifecycle callbacks app-wide per
     * instance; onDestroy removes the callbacks again.
     */
    public PanelCallerServiceImpl() {
        PanelCallerGlobalLoading.setDelegate(new IPanelCallerLoading() {

            @Override
            public void show(Context activity) {

                RNLog.i(TAG, "show pre activity");

                // Static flag set before the loading screen starts, so the loading activity can
                // see that a pre-loading screen was shown.
                PanelCallerLoadingActivity.has_pre_loading_showed = true;

                // mLastGroupId is null until a group has been opened, and Long.valueOf then throws
                // NumberFormatException, which is caught and leaves groupId null; the last device
                // id is passed as well, whichever kind was opened last.
                Long groupId = null;
                try {
                    groupId = Long.valueOf(mLastGroupId);
                } catch (Exception e) {
                    RNLog.e(TAG, "groupId parse error");
                }
                // The context must be an Activity, since it is cast for the start call; tablets
                // use the HD screen with a slide-up transition.
                if (PadUtil.isPad()) {
                    PanelCallerLoadingHDActivity.startActivity((Activity) activity, groupId, mLastDeviceId);
                    ((Activity) activity).overridePendingTransition(R.anim.slide_bottom_to_top, R.anim.slide_none_medium_time);
                } else {
                    PanelCallerLoadingActivity.startActivity((Activity) activity, groupId, mLastDeviceId);
                }
            }

            @Override
            public void hide() {

            }

            @Override
            public void showError(String icon, String msg, String panelData, boolean isGroup) {
                // The error event is posted on the UI thread 300 ms later; panelData is not
                // forwarded.
                ThreadEnv.ui().executeDelay(() -> {
                    EventSender.sendRreLoadErrorEvent(icon, msg, isGroup);
                }, 300L);
            }
        });
        lifecycleCallbacks = new MyActivityLifecycleCallbacks(){
            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);
                // Only the activity of the latest request cancels the chain; destroying any other
                // activity has no effect here.
                if (currentActivity == activity) {
                    cancel();
                }
            }
        };
        MicroContext.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Every device and group entry point calls this before running a chain, so cancel and open
     * events can reach this instance.
     */
    private void init() {
        if (!mHasInit) {
            ThingSmartSdk.getEventBus().register(this);
            mHasInit = true;
        }
    }

    @Override
    public void insertFirstClickDeal(boolean isDevice, BaseClickDeal clickDeal) {
        if (isDevice) {
            mFirstClickDealForDevice = clickDeal;
        } else {
            mFirstClickDealForGroup = clickDeal;
        }
    }

    @Override
    public void insertLastClickDeal(boolean isDevice, BaseClickDeal clickDeal) {
        if (isDevice) {
            mLastClickDealForDevice = clickDeal;
        } else {
            mLastClickDealForGroup = clickDeal;
        }
    }

    /**
     * Cuts off the generated deals that addCustomClickDeal appended last time. For custom A →
     * custom B → generated C → D it stops at B and sets B's next to null, leaving A → B for the
     * next request; with no custom links after the first deal, the first deal itself loses its
     * next.
     */
    private void resetNextDeal(){
        BaseClickDeal last = mFirstClickDealForDevice;
        if (last != null) {
            while (last.getNextDeal() != null) {
                if (last.getNextDeal().isCustomDeal()) {
                    last = last.getNextDeal();
                    continue;
                }
                break;
            }
            last.setNextDeal(null);
        }
    }

    private void resetGroupNextDeal(){
        BaseClickDeal last = mFirstClickDealForGroup;
        if (last != null) {
            while (last.getNextDeal() != null) {
                if (last.getNextDeal().isCustomDeal()) {
                    last = last.getNextDeal();
                    continue;
                }
                break;
            }
            last.setNextDeal(null);
        }
    }

    /**
     * Walks to the tail of the caller's first custom chain and links it to the generated chain, so
     * the custom deals run before the factory-built ones and become the new head.
     */
    private void addCustomClickDeal(BaseClickDeal mFirstClickDeal, BaseClickDeal mLastClickDeal) {
        if (mFirstClickDeal != null) {
            BaseClickDeal basefinalNextDeal = mFirstClickDeal;
            while (basefinalNextDeal.getNextDeal() != null) {
                basefinalNextDeal = basefinalNextDeal.getNextDeal();
            }
            basefinalNextDeal.setNextDeal(mBaseClickDeal);
            mBaseClickDeal = mFirstClickDeal;
        }

        if (mLastClickDeal != null) {
            BaseClickDeal mTempClickDeal = mBaseClickDeal;
            if (mTempClickDeal.getNextDeal() != null) {
                mTempClickDeal = mTempClickDeal.getNextDeal();
            }
            mTempClickDeal.setNextDeal(mLastClickDeal);
            mBaseClickDeal = mLastClickDeal;
        }
    }

    /**
     * The shorter overloads pass null bundles and ignoreTimeCheck false down to goDevicePanel.
     */
    @Override
    public void goPanel(Activity activity, DeviceBean deviceBean) {
        goPanel(activity, deviceBean, null);
    }


    @Override
    public void goPanel(Activity activity, DeviceBean deviceBean, Bundle extraBundle) {
        goPanel(activity, deviceBean, extraBundle, null);
    }

    @Override
    public void goPanel(Activity activity, DeviceBean deviceBean, Bundle extraBundle, Bundle deviceBundle) {
        goPanel(activity, deviceBean, extraBundle, deviceBundle, false);
    }

    @Override
    public void goPanel(Activity activity, DeviceBean deviceBean, Bundle extraBundle, Bundle deviceBundle, boolean ignoreTimeCheck) {
        goDevicePanel(activity, deviceBean, null, extraBundle, deviceBundle, null, ignoreTimeCheck);
    }

    @Override
    public void goPanel(Activity activity, String mockDevId, PanelUiBean panelUiBean, Bundle extraBundle, Bundle deviceBundle, boolean ignoreTimeCheck) {
        // The bean comes from the cache; an unknown id yields null, which goDevicePanel logs and
        // ignores.
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(mockDevId);
        goDevicePanel(activity, deviceBean, panelUiBean, extraBundle, deviceBundle, null, ignoreTimeCheck);
    }

    private void goDevicePanel(Activity activity, DeviceBean deviceBean, PanelUiBean panelUiBean, Bundle extraBundle, Bundle deviceBundle, String launchMiniAppId, boolean ignoreTimeCheck) {
        goDevicePanel(activity, deviceBean, panelUiBean, extraBundle, deviceBundle, launchMiniAppId, ignoreTimeCheck,false);
    }

    private void goDevicePanel(final Activity currentActivity, DeviceBean deviceBean, PanelUiBean panelUiBean, Bundle extraBundle, Bundle deviceBundle, String launchMiniAppId, boolean ignoreTimeCheck, boolean ignoreCustomClickDeal) {
        // Set before the null and duplicate checks, so callRetry replays even a request that was
        // rejected.
        retryCallback = () -> {
            RNLog.w(RNLog.TAG_PRE, "one-loading retry goDevicePanel");
            goDevicePanel(currentActivity, deviceBean, panelUiBean, extraBundle, deviceBundle, launchMiniAppId, ignoreTimeCheck, ignoreCustomClickDeal);
        };
        if (deviceBean == null) {
            RNLog.e("error", "goDevicePanel, deviceBean == null");
            return;
        }

        // Example: the same devId at t=1000 ms and again at 2000 ms differs by 1000 < 1500 and is
        // dropped; at 2600 ms it runs.
        if (!ignoreTimeCheck && isDuplicateReq(deviceBean.getDevId(), mLastDeviceId, mLastDeviceStart)) {
            RNLog.w("error", "goDevicePanel, isDuplicate click，return");
            return;
        }

        RNLog.i(RNLog.TAG_PRE, "deviceBean.i18nTime = " + deviceBean.getI18nTime() + ",panelUiBean.i18nTime = " + (panelUiBean == null ? null : panelUiBean.getI18nTime()));

        // 1 means the click deal chain handled the request successfully
        int clickType = 0;
        final PanelBean panelBean = new PanelBean(deviceBean, panelUiBean);
        // When deformPanelUiParams returns true, only the update check runs: no chain is built,
        // and the last id and time are not stamped, so the duplicate guard is not armed.
        if (panelBean.deformPanelUiParams()) {
            ThingRCTUpdateUtil.getInstance(currentActivity).check();
        } else {
            this.currentActivity = currentActivity;
            // Detaching the old generated tail must come before the new chain is built, or
            // addCustomClickDeal would append after stale deals.
            resetNextDeal(); //清理一次
            mLastDeviceId = deviceBean.getDevId();
            mLastDeviceStart = System.currentTimeMillis();

            init();
            // A fresh chain is generated for each request; the mini-app path passes
            // ignoreCustomClickDeal true to skip the custom deals below.
            mBaseClickDeal = ClickDealFactory.generateDeviceDeal(currentActivity, panelBean, extraBundle, deviceBundle,
                    launchMiniAppId);

            if (!ignoreCustomClickDeal) {
                addCustomClickDeal(mFirstClickDealForDevice, mLastClickDealForDevice);
            }

            if (mBaseClickDeal != null) {
                try {
                    RNLog.i("start checks:", "{ devId = " + deviceBean.devId + " }\n-- checks:" + mBaseClickDeal);
                    // An exception from any deal is printed and leaves clickType at 0, so the
                    // chain stays in mBaseClickDeal and a later cancel still reaches it.
                    clickType = mBaseClickDeal.deal(deviceBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                RNLog.e("error", "mBaseClickDeal is null");
            }

            // On success the chain is cancelled, the custom head is detached again and the
            // reference is dropped; any other result keeps the chain alive for async completion or
            // cancel.
            if (clickType == 1) {
                RNLog.i("goDevicePanel", "success and cancel");
                if (mBaseClickDeal != null) {
                    mBaseClickDeal.cancel();
                }
                resetNextDeal(); //清理一次
                mBaseClickDeal = null;
            }
        }
    }

    @Override
    public void goPanel(Activity activity, GroupBean groupBean, boolean isManageMode) {
        goPanel(activity, groupBean, isManageMode, null);
    }

    @Override
    public void goPanel(Activity activity, GroupBean groupBean, boolean isManageMode, Bundle extraBundle) {
        goPanel(activity, groupBean, isManageMode, extraBundle, null);
    }

    @Override
    public void goPanel(Activity activity, GroupBean groupBean, boolean isManageMode, Bundle extraBundle, Bundle deviceBundle) {
        goPanel(activity, groupBean, isManageMode, extraBundle, deviceBundle, false);
    }

    @Override
    public void goPanel(Activity activity, GroupBean groupBean, boolean isManageMode, Bundle extraBundle, Bundle deviceBundle, boolean ignoreTimeCheck) {
        goGroupPanel(activity, groupBean, isManageMode, extraBundle, deviceBundle, null, ignoreTimeCheck);
    }

    private void goGroupPanel(Activity activity, GroupBean groupBean, boolean isManageMode, Bundle extraBundle, Bundle deviceBundle, String launchMiniAppId, boolean ignoreTimeCheck) {
        goGroupPanel(activity, groupBean, isManageMode, extraBundle, deviceBundle, launchMiniAppId, ignoreTimeCheck,false);
    }

    /**
     * Same flow as the device path without the update branch and without catching exceptions from
     * deal.
     */
    private void goGroupPanel(final Activity currentActivity, GroupBean groupBean, boolean isManageMode, Bundle extraBundle, Bundle deviceBundle, String launchMiniAppId, boolean ignoreTimeCheck, boolean ignoreCustomClickDeal) {
        retryCallback = () -> {
            RNLog.w(RNLog.TAG_PRE, "one-loading retry goGroupPanel");
            goGroupPanel(currentActivity, groupBean, isManageMode, extraBundle, deviceBundle, launchMiniAppId, ignoreTimeCheck, ignoreCustomClickDeal);
        };
        if (groupBean == null) {
            RNLog.e("error", "goGroupPanel, deviceBean == null");
            return;
        }

        // The numeric group id becomes a decimal string so it can be compared with the stored
        // mLastGroupId.
        if (!ignoreTimeCheck && isDuplicateReq("" + groupBean.getId(), mLastGroupId, mLastGroupStart)) {
            RNLog.w("error", "goGroupPanel, isDuplicate click，return");
            return;
        }

        this.currentActivity = currentActivity;
        resetGroupNextDeal(); //清理一次
        mLastGroupId = "" + groupBean.getId();
        mLastGroupStart = System.currentTimeMillis();

        init();
        mBaseClickDeal = ClickDealFactory.generateGroupClickDeal(currentActivity, groupBean, isManageMode, extraBundle, deviceBundle,
                launchMiniAppId);

        if (!ignoreCustomClickDeal) {
            addCustomClickDeal(mFirstClickDealForGroup, mLastClickDealForGroup);
        }

        RNLog.i("start checks:", mBaseClickDeal.toString());
        int clickType = mBaseClickDeal.deal(groupBean);
        if (clickType == 1) {
            resetGroupNextDeal(); //清理一次
            RNLog.i("goGroupPanel", "success and cancel");
            mBaseClickDeal.cancel();
            mBaseClickDeal = null;
        }
    }

    /**
     * Iterates the list directly; it runs from the main-thread event handler.
     */
    private void notifyOpenPanel(String devId, long grpId) {
        for (OnPanelOpenListener listener : mPanelOpenListerList) {
            listener.onOpenPanel(devId, grpId);
        }
    }

    /**
     * 如果设备id对应的本地设备存在，那进行跳转；
     * 如果设备id对应的本地设备不存在， 那循环等待数据（最多约50秒）， 期间有则进行跳转， 否者进行toast提示
     */
    @Override
    public void goPanelWithCheckAndTip(Activity activity, String devId) {
        goPanel(activity, devId, R.string.device_not_exist);
    }

    @Override
    public void goPanelWithCheckAndTip(Activity activity, String devId, Bundle bundle) {
        goPanel(activity, devId, R.string.device_not_exist, bundle);
    }

    @Override
    public void goPanelWithCheckAndTip(Activity activity, String devId, int resId) {
        goPanel(activity, devId, resId);
    }

    private void goPanel(Activity activity, String devId, int resId) {
        goPanel(activity, devId, resId, null);
    }

    /**
     * With isPanelOS set, the device must also be in the relation list of the current gid, or a
     * toast is shown and nothing opens, even if it is cached. A missing relation service or a null
     * devId skips that check; then a cached bean opens at once and a missing one is polled for.
     */
    private void goPanel(Activity activity, String devId, int resId, Bundle bundle) {
        init();
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        if (null != bundle && bundle.getBoolean("isPanelOS")) {
            AbsRelationService mRelationService = (AbsRelationService) MicroServiceManager.getInstance()
                    .findServiceByInterface(AbsRelationService.class.getName());
            if (mRelationService != null) {
                List<DeviceBean> deviceList = DeviceCoreProxy.getInjectorEntrance().getRelationCacheByGid().getDeviceListByGid(mRelationService.getCurrentGid());
                if (devId != null) {
                    boolean isExists = false;
                    for (DeviceBean temp_deviceBean : deviceList) {
                        if (devId.equals(temp_deviceBean.getDevId())) {
                            isExists = true;
                            break;
                        }
                    }
                    if (!isExists) {
                        ToastUtil.shortToast(activity, resId);
                        return;
                    }
                }
            }
        }
        if (deviceBean != null) {
            goPanel(activity, deviceBean, bundle);
        } else {
            // The manager gets this service so it can open the panel once the device appears.
            runWaitingForDataAndGoPanel(activity, new WaitForDevDataManager(devId, this), resId, bundle);
        }
    }

    @Override
    public void goPanelWithCheckAndTip(Activity activity, long groupId, boolean isManageMode) {
        init();
        GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(groupId);
        if (groupBean != null) {
            goPanel(activity, groupBean, isManageMode);
        } else {
            runWaitingForDataAndGoPanel(activity, new WaitForGroupDataManager(groupId, this, isManageMode), R.string.device_not_exist);
        }
    }

    /**
     * 打开通用面板
     *
     * @param activity       旧版（jsbridge）页面仍需传入activity, 如交互都新版则无需改传
     * @param uiInfo         UI描述数据
     * @param source
     * @param bizId          对于设备即设备id
     * @param deviceBundle
     * @param routeExtraData
     */
    @Override
    public void goUniversalPanel(Activity activity, UiInfo uiInfo, String source, long bizId, Bundle deviceBundle, Bundle routeExtraData) {
        goUniversalPanelByContext(activity, uiInfo, source, bizId, deviceBundle, routeExtraData);
    }

    /**
     * Unlike the device and group paths, this has no duplicate check, no init call and no custom
     * deals; it only records the context and the retry.
     */
    @Override
    public void goUniversalPanelByContext(final Context currentActivity, UiInfo uiInfo, String source, long bizId, Bundle deviceBundle, Bundle routeExtraData) {
        this.currentActivity = currentActivity;
        retryCallback = () -> {
            RNLog.w(RNLog.TAG_PRE, "one-loading retry goUniversalPanel");
            goUniversalPanelByContext(currentActivity, uiInfo, source, bizId, deviceBundle, routeExtraData);
        };
        mBaseClickDeal = ClickDealFactory.generateUniversalPanelClickDeal(currentActivity, source, bizId, deviceBundle, routeExtraData);
        int clickType = mBaseClickDeal.deal(uiInfo);
        if (clickType == 1) {
            RNLog.i("goUniversalPanel", "success and cancel");
            mBaseClickDeal.cancel();
            mBaseClickDeal = null;
        }
    }

    private void runWaitingForDataAndGoPanel(Activity activity, AbsWaitForDataManager manager, int resId) {
        runWaitingForDataAndGoPanel(activity, manager, resId, null);
    }

    /**
     * A missing, finishing or destroyed activity ends the call silently, with no dialog and no
     * toast.
     */
    private void runWaitingForDataAndGoPanel(Activity activity, AbsWaitForDataManager manager, int resId, Bundle bundle) {
        if (activity == null
                || activity.isFinishing()
                || activity.isDestroyed()) {
            return;
        }
        Dialog dialog = ProgressUtils.showLoadingViewFullPageWithDialog(activity);
        if (dialog != null) {
            // Cancelling the dialog, for example with back, stops the poll.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelDisposable();
                }
            });
        }
        // Polls every 100 ms, emitting 0..499 and mapped to 1..500, so the wait lasts about 50
        // seconds. The first tick fires immediately because the initial delay is 0, so data
        // already present is picked up at once. Only one poll is tracked in mDisposable; starting
        // another disposes the earlier one first.
        cancelDisposable();
        mDisposable = Observable.intervalRange(0, 500, 0, 100, TimeUnit.MILLISECONDS)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) {
                        return aLong + 1;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // Checked on every tick because the activity may close during the roughly
                        // 50 s wait.
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            cancelDisposable();
                            return;
                        }
                        // On the first tick that finds the data the poll stops, the dialog hides,
                        // and the manager opens the panel, passing the bundle only when one was
                        // given.
                        if (manager.isDataExist()) {
                            cancelDisposable();
                            ProgressUtils.hideLoadingViewFullPage();
                            if (bundle != null) {
                                manager.goPanel(activity, bundle);
                            } else {
                                manager.goPanel(activity);
                            }
                        } else if (aLong >= 500) {
                            cancelDisposable();
                            ProgressUtils.hideLoadingViewFullPage();
                            ToastUtil.shortToast(activity, resId);
                        }
                    }
                });
    }

    /**
     * Mini-app launches keep the duplicate check but skip the custom deals, and pass no device
     * bundle.
     */
    @Override
    public void goMiniAppPanel(Activity activity, DeviceBean deviceBean, Bundle extraBundle, String launchMiniAppId) {
        goDevicePanel(activity, deviceBean, null, extraBundle, null, launchMiniAppId, false, true);
    }

    @Override
    public void goMiniAppPanel(Activity activity, GroupBean groupBean, boolean isManageMode, Bundle extraBundle, String launchMiniAppId) {
        goGroupPanel(activity, groupBean, isManageMode, extraBundle, null, launchMiniAppId, false, true);
    }

    /**
     * Clears the context and cancels the running chain; it does not stop a data poll, which only
     * cancelDisposable does.
     */
    @Override
    public void cancel() {
        RNLog.w(TAG, "cancel()");
        currentActivity = null;
        if (mBaseClickDeal != null) {
            mBaseClickDeal.cancel();
            mBaseClickDeal = null;
        }
    }

    /**
     * Delivered on the main thread once init has registered this instance.
     */
    @Override
    public void onEventMainThread(PanelLoadCancelEventModel eventModel) {
        cancel();
    }

    /**
     * Fans out each open event to every registered listener with its device and group ids.
     */
    @Override
    public void onEventMainThread(PaneOpenEventModel eventModel) {
        notifyOpenPanel(eventModel.getDevId(), eventModel.getGroupId());
    }

    @Override
    public void registerPanelOpenListener(OnPanelOpenListener l) {
        mPanelOpenListerList.add(l);
    }

    @Override
    public void unregisterPanelOpenListener(OnPanelOpenListener l) {
        // Removes one occurrence, so a listener registered twice still gets notified once.
        mPanelOpenListerList.remove(l);
    }

    /**
     * Undoes the constructor and init registrations and stops any poll; callRetry can still replay
     * the static callback afterwards.
     */
    @Override
    public void onDestroy() {
        RNLog.i(TAG, "onDestroy()");
        cancel();
        PanelLoadProgressViewManager.onDestroy();
        ThingSmartSdk.getEventBus().unregister(this);
        mPanelOpenListerList.clear();
        mHasInit = false;
        cancelDisposable();
        MicroContext.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Safe to call repeatedly; the reference is kept after disposal, and the isDisposed check
     * makes later calls no-ops.
     */
    private void cancelDisposable() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    /**
     * A null curId is never a duplicate; Math.abs also treats a clock moved back by under 1500 ms
     * as recent.
     */
    private boolean isDuplicateReq(String curId, String lastId, long lastTime) {
        if (curId != null && curId.equals(lastId) && Math.abs(System.currentTimeMillis() - lastTime) < TIME_INTERVAL) {
            return true;
        } else {
            return false;
        }
    }
}
